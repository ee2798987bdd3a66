package com.zaltarex.ui.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J19: verify as owner by completing the owner's phone number. */
public class ValidateOwnerPhoneActivityTest extends HouseTestBase {

    static String shown(Activity a) {
        int[] ids = {R.id.validate_owner_phone_tv_num1, R.id.validate_owner_phone_tv_num2, R.id.validate_owner_phone_tv_num3,
                R.id.validate_owner_phone_tv_num4, R.id.validate_owner_phone_tv_num5, R.id.validate_owner_phone_tv_num10,
                R.id.validate_owner_phone_tv_num11};
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(((TextView) a.findViewById(id)).getText());
        }
        return s.toString();
    }

    private static void digits(Activity a, String d) {
        int[] ids = {R.id.validate_owner_phone_tv_num6, R.id.validate_owner_phone_tv_num7, R.id.validate_owner_phone_tv_num8, R.id.validate_owner_phone_tv_num9};
        for (int i = 0; i < ids.length; i++) {
            type(a, ids[i], i < d.length() ? d.substring(i, i + 1) : "");
        }
    }

    /**
     * J19 from J25: the owner's house 201 (one owner's phone on record) waits for the owner check; missing
     * digits are refused by the app, wrong ones by the stand-in; the right ones verify that house
     * (status 1), post "validateOwnerSuccess" and go back to 我的房屋.
     */
    @Test
    public void j19CompleteOwnersPhoneVerifiesHouse() {
        Activity phone = open(ownerCheckOfMyHouse(), R.id.validate_owner_tv_phone);
        assertTrue(Host.runUntil(() -> shown(phone).equals("1390001"), 5_000));
        assertEquals(View.INVISIBLE, phone.findViewById(R.id.validate_owner_phone_tv_change).getVisibility());

        digits(phone, "00");
        click(phone, R.id.common_btn_function);
        assertEquals("手机号码不正确", toast());
        digits(phone, "9999");
        click(phone, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "业主手机号码不正确".equals(toast()), 5_000));
        assertEquals(0, status(1, 201));

        Events events = new Events();
        digits(phone, "0002");
        click(phone, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "业主手机验证成功".equals(toast()), 5_000));
        assertEquals(1, status(1, 201));
        assertTrue(events.names.toString(), events.names.contains("validateOwnerSuccess"));
        assertTrue(started().contains("MineHouseActivity"));
        assertTrue(phone.isFinishing());
    }

    /** J19: a house with no owner's phone on record (102) gives its dialog, which closes the screen. */
    @Test
    public void j19HouseWithoutOwnersPhoneGivesItsDialog() {
        Activity submit = completeWith("1号楼", "1单元", "1层", "102");
        assertTrue("opened " + submit + " " + toast(), submit instanceof SubmitNameAndPhone);
        // GetOwnerActivity (run from its intent, README) leads to the owner check of this house
        Activity owners = Host.launch(new Intent(Host.app(), GetOwnerActivity.class).putExtra("sourcetype", 1));
        Activity phone = open(open(owners, R.id.get_owner_btn_validate), R.id.validate_owner_tv_phone);
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing(), 5_000));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("当前房屋尚未关联业主手机,请选择其他验证方式", shadowMessage(dialog));
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(phone.isFinishing());
    }

    private static String shadowMessage(AlertDialog dialog) {
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }
}
