/*
 * Tests the profile-completion screen reached by user 4, who has no house yet. One submission
 * succeeds, uploading an avatar and saving the profile. One is cut off when the avatar upload
 * fails. A third run covers the field checks and the skip dialog. Each test starts from
 * `completeInfo()` and checks the server's stored user (`user(4)`) and picture store, not only the
 * screen.
 */
package com.zaltarex.ui.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.UserTO;
import com.zaltarex.ui.MainActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J16: complete the profile after log-in answered 20 (user 4 has no house yet). */
public class CompleteInfoActivityTest extends HouseTestBase {

    /**
     * J16 (with J17): avatar, names, the stored sex (女) left as shown, house 5号楼 1单元 1层 101 as owner; the avatar is
     * uploaded and its name stored.
     */
    @Test
    public void j16CompleteProfileUploadsAvatarAndOpensOwnerCheck() throws Exception {
        Activity complete = completeInfo();
        assertEquals("海景花园", ((TextView) complete.findViewById(R.id.add_house_tv_zone)).getText().toString());
        File avatar = picture("avatar.jpg", Color.RED);
        pickPicture(complete, R.id.complete_info_iv_avar, avatar);
        // The house is picked level by level (building, unit, floor, room), and the room label is
        // then shown in the house field.
        chooseHouse(complete, "5号楼", "1单元", "1层", "101");
        assertEquals("101", ((TextView) complete.findViewById(R.id.complete_info_tv_house)).getText().toString());
        type(complete, R.id.complete_info_et_realname, "张三丰");
        type(complete, R.id.complete_info_et_nickname, "三丰");
        click(complete, R.id.common_btn_function);

        // Waits up to 10 s because the avatar upload has to finish before the profile is sent.
        Activity next = Host.nextScreen(10_000);
        assertTrue("opened " + next, next instanceof ValidateOwnerActivity);
        UserTO stored = user(4);
        assertEquals("张三丰", stored.realname);
        assertEquals("三丰", stored.nickname);
        // The test never touches the sex control, so 0, the value the user already had, is what
        // gets stored.
        assertEquals(0, (int) stored.sex);
        // User 4's link to house 501 is recorded with status 0.
        assertEquals(0, status(4, 501));
        assertNotNull(stored.avatar);
        // The avatar is stored in the "sample-app-data" bucket under "sso4/" + stored name +
        // ".jpg", so a name abc gives sso4/abc.jpg. It is polled because the object may land after
        // the screen changes.
        assertTrue(Host.runUntil(() -> server.pictures().get("sample-app-data", "sso4/" + stored.avatar + ".jpg") != null, 5_000));
        // Exactly one key under sso4/ means the submission uploaded the avatar once.
        assertEquals(1, server.pictures().keys("sample-app-data").stream().filter(k -> k.startsWith("sso4/")).count());
        assertEquals(501, (int) DataManager.curHouseTO.id);

        // opened again (as the Mine identity row opens it), it shows the stored avatar through its presigned address
        Activity again = Host.launch(new Intent(Host.app(), CompleteInfoActivity.class));
        ImageView shown = again.findViewById(R.id.complete_info_iv_avar);
        // Polls until the image view holds a decoded bitmap from the stored avatar, then checks
        // its width is 40 px.
        assertTrue(Host.runUntil(() -> shown.getDrawable() instanceof BitmapDrawable, 10_000));
        assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    /** J16: when the avatar cannot be uploaded (no network), the profile is not sent and 提交 is on again. */
    @Test
    public void j16FailedAvatarUploadSendsNothing() throws Exception {
        Activity complete = completeInfo();
        pickPicture(complete, R.id.complete_info_iv_avar, picture("avatar.jpg", Color.RED));
        chooseHouse(complete, "5号楼", "1单元", "1层", "101");
        type(complete, R.id.complete_info_et_realname, "张三丰");
        type(complete, R.id.complete_info_et_nickname, "三丰");
        // The store is made unreachable only after the picture is picked, so only the upload at
        // submit fails.
        pictureStoreUnreachable();
        click(complete, R.id.common_btn_function);
        // The submit button being enabled again marks the failed attempt as finished.
        assertTrue(Host.runUntil(() -> complete.findViewById(R.id.common_btn_function).isEnabled(), 10_000));
        // An extra 500 ms would let a late profile request reach the server before `realname` is
        // checked.
        Host.run(500);
        assertNull(user(4).realname);
        assertFalse(complete.isFinishing());
    }

    /** J16 checks: real name, nickname, house; "跳过" → MainActivity. */
    @Test
    public void j16ChecksNamesAndHouseAndSkips() {
        Activity complete = completeInfo();
        // The checks run in order: empty real name, real-name length, empty nickname, then house.
        type(complete, R.id.complete_info_et_realname, "");
        click(complete, R.id.common_btn_function);
        assertEquals("请输入真实姓名", toast());
        type(complete, R.id.complete_info_et_realname, "张");
        click(complete, R.id.common_btn_function);
        // One character fails the 2-to-4 rule.
        assertEquals("请输入2-4个汉字姓名", toast());
        type(complete, R.id.complete_info_et_realname, "张三丰");
        type(complete, R.id.complete_info_et_nickname, "");
        click(complete, R.id.common_btn_function);
        assertEquals("请输入昵称", toast());
        // Eleven characters are cut to the first six while typing, with a toast and no submit.
        type(complete, R.id.complete_info_et_nickname, "一二三四五六七八九十甲");
        assertEquals("最多输入6个汉字或12个字符", toast());
        assertEquals("一二三四五六", ((TextView) complete.findViewById(R.id.complete_info_et_nickname)).getText().toString());
        click(complete, R.id.common_btn_function);
        // The house check fires only once both names pass.
        assertEquals("请选择房屋", toast());
        // None of the refused submissions reached the server.
        assertNull(user(4).realname);

        // The title's function text opens the skip dialog, and its negative button leads to
        // `MainActivity`.
        click(complete, R.id.title_tv_function);
        AlertDialog skip = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(skip.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(Host.nextScreen(5_000) instanceof MainActivity);
    }
}
