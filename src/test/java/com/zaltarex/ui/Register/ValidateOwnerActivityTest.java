/*
 * Robolectric test of the owner-check screen. It taps each proof option and reads the intent that
 * the shadow application recorded. It tries the service-phone link before and after granting
 * CALL_PHONE, then answers the skip dialog both ways. Each check must follow its click directly,
 * because started intents are taken from the shadow's queue in order.
 */
package com.zaltarex.ui.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J18: choose how to prove ownership, call the service phone, or skip. */
public class ValidateOwnerActivityTest extends HouseTestBase {

    /** J18: each of the four ways opens its screen with the source passed on; the call link needs the permission; "跳过" → MainActivity. */
    @Test
    public void j18ChooseProofCallOrSkip() {
        Activity check = ownerCheck();
        assertEquals("验证业主身份", ((TextView) check.findViewById(R.id.title_tv_title)).getText().toString());
        int[] options = {R.id.validate_owner_tv_name, R.id.validate_owner_tv_phone, R.id.validate_owner_tv_certificate, R.id.validate_owner_tv_bills};
        Class<?>[] screens = {ValidateOwnerNameActivity.class, ValidateOwnerPhoneActivity.class, ValidateCertificateActivity.class, ValidateBillsActivity.class};
        // The two arrays are index-aligned, so option i must open screens[i].
        for (int i = 0; i < options.length; i++) {
            click(check, options[i]);
            Intent opened = shadowOf(Host.app()).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // The -1 default makes a missing sourcetype extra fail instead of passing.
            assertEquals(1, opened.getIntExtra("sourcetype", -1));
        }

        TextView phone = check.findViewById(R.id.valiate_owner_tv_telephone);
        assertEquals("如验证有困难，请拨打客服电话：0532-80000001", phone.getText().toString());
        // Without CALL_PHONE the tap only shows a toast. The grant below lasts for the rest of the
        // test, so the second tap places the call.
        click(phone);
        assertEquals("没有权限，请重新设置", toast());
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(phone);
        Intent call = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0532-80000001", call.getDataString());

        click(check, R.id.title_tv_function);
        AlertDialog skip = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button only closes the dialog and leaves the screen open. The negative one
        // below leads to MainActivity and finishes this screen.
        click(skip.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(!skip.isShowing() && !check.isFinishing());
        click(check, R.id.title_tv_function);
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(Host.nextScreen(5_000) instanceof MainActivity);
        assertTrue(check.isFinishing());
    }
}
