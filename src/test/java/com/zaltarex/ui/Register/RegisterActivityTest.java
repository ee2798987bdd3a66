/*
 * Drives the register screen under Robolectric the way a user would. Each test reaches it from the
 * log-in screen, either through the register link and the city picker or by scanning an invitation
 * QR code. It then types into fields, taps buttons, and checks toasts, dialogs, stored preferences
 * and the server's state. openRegister, requestCode and scanInvitation are the shared entry steps,
 * while scan and frame feed a generated camera frame so ScanActivity decodes a real QR code. Waits
 * go through Host.runUntil or Host.nextScreen, because the app's requests and screen changes
 * finish asynchronously.
 */
package com.zaltarex.ui.Register;

import static com.zaltarex.ui.Register.AccountViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.server.AccountRoutes;
import com.zaltarex.ui.LoginActivity;
import com.zaltarex.ui.MainActivity;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaltarex.zxing.ScanActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J08: register with an SMS code; J09: from an invitation code; J10: the agreement page. */
public class RegisterActivityTest extends AppTest {

    private static final String NEW_PHONE = "13900000009";

    /** Log-in's register link, the hot community 海景花园, and so the register screen. */
    private Activity openRegister() {
        // Both location permissions are granted before log-in launches, so any permission check on
        // the way to the city picker passes without a prompt.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
        click(login, R.id.login_tv_qtlogin);
        Activity picker = Host.nextScreen(1_000);
        // The hot-zone list fills asynchronously, so the test polls for up to 5000 ms until a
        // child showing the community exists, then looks it up again to tap it.
        assertTrue(Host.runUntil(() -> withText(picker.findViewById(R.id.pick_city_hot_zones), "海景花园") != null, 5_000));
        click(withText(picker.findViewById(R.id.pick_city_hot_zones), "海景花园"));
        Activity register = Host.nextScreen(1_000);
        assertTrue(register instanceof RegisterActivity);
        return register;
    }

    /** Taps 获取验证码 and returns the code the stand-in sent to the phone. */
    private String requestCode(Activity register, String phone) {
        type(register, R.id.register_et_user_phone, phone);
        click(register, R.id.register_tv_user_getvalidate);
        // The code appears in the server state only after the app's request is served, so the test
        // polls until it is non-null and then reads it a second time to return it.
        assertTrue(Host.runUntil(() -> AccountRoutes.smsCode(server.state(), phone) != null, 5_000));
        return AccountRoutes.smsCode(server.state(), phone);
    }

    /** J08: a new phone gets a code, registers in 海景花园 and goes on to complete the profile. */
    @Test
    public void registerWithSmsCodeGoesOnToCompleteInfo() {
        Activity register = openRegister();
        type(register, R.id.register_et_user_validate, requestCode(register, NEW_PHONE));
        // Once a code has been requested, the request link turns into a countdown whose text ends
        // with the resend suffix, and this asserts that switch.
        assertTrue(((TextView) register.findViewById(R.id.register_tv_user_getvalidate)).getText().toString().endsWith("秒后重发"));
        type(register, R.id.register_et_user_password, "abc12345");
        // The agreement box starts unchecked; registerChecksItsInput shows the missing-agreement
        // toast without this click.
        register.findViewById(R.id.register_cb_permit).performClick();
        click(register, R.id.common_btn_function);
        Activity complete = Host.nextScreen(5_000);
        assertTrue(complete instanceof CompleteInfoActivity);
        assertEquals("用户注册成功", toast());
        assertEquals("海景花园", ((TextView) complete.findViewById(R.id.add_house_tv_zone)).getText().toString());
        assertEquals(NEW_PHONE, DataManager.userEntity.mobile);
        // the stand-in now holds the account: it logs in with that password
        assertEquals(DataManager.userEntity.id, server.state().userOf(DataManager.userEntity.token));
        String stored = Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).getString("user", "");
        assertTrue(stored.contains(NEW_PHONE));
        // Only the password is typed here, so the test relies on log-in filling the phone from the
        // stored user; the expected toast is the one for an account with no profile yet.
        Activity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
        type(login, R.id.login_et_user_password, "abc12345");
        click(login, R.id.login_btn_function);
        assertTrue(Host.runUntil(() -> "请完善个人信息".equals(toast()), 5_000));
    }

    /** J08: each check of phone, code, password and agreement box; a registered phone's dialog; a wrong code. */
    @Test
    public void registerChecksItsInput() {
        Activity register = openRegister();
        // Each tap below fixes one field at a time, so every toast proves the check for that field
        // runs before all later ones.
        click(register, R.id.common_btn_function);
        assertEquals(register.getString(R.string.phone_number_is_empty), toast());
        // This is a 10-digit number, rejected when the code is requested, before any request
        // reaches the server.
        type(register, R.id.register_et_user_phone, "2390000000");
        click(register, R.id.register_tv_user_getvalidate);
        assertEquals(register.getString(R.string.phone_number_format_error), toast());
        type(register, R.id.register_et_user_phone, NEW_PHONE);
        click(register, R.id.common_btn_function);
        assertEquals(register.getString(R.string.register_get_verification), toast());
        // "123" is too short and "12a4" has a letter, yet both give the same toast, so the code is
        // checked as exactly four digits before the password.
        type(register, R.id.register_et_user_validate, "123");
        click(register, R.id.common_btn_function);
        assertEquals(register.getString(R.string.register_validate_numbers), toast());
        type(register, R.id.register_et_user_validate, "12a4");
        click(register, R.id.common_btn_function);
        assertEquals(register.getString(R.string.register_validate_numbers), toast());
        type(register, R.id.register_et_user_validate, "1234");
        click(register, R.id.common_btn_function);
        assertEquals(register.getString(R.string.register_input_password), toast());
        // Five characters and 21 characters are both rejected, while "123456" (six) gets past this
        // check to the agreement check.
        type(register, R.id.register_et_user_password, "12345");
        click(register, R.id.common_btn_function);
        assertEquals(register.getString(R.string.register_input_password_numbers), toast());
        type(register, R.id.register_et_user_password, "123456789012345678901");
        click(register, R.id.common_btn_function);
        assertEquals(register.getString(R.string.register_input_password_numbers), toast());
        type(register, R.id.register_et_user_password, "123456");
        click(register, R.id.common_btn_function);
        assertEquals(register.getString(R.string.register_read_permmit), toast());

        // a code that the stand-in did not send
        String sent = requestCode(register, NEW_PHONE);
        // The typed code is chosen to differ from the one sent: "4321" if the server happened to
        // send "1234", otherwise "1234".
        type(register, R.id.register_et_user_validate, sent.equals("1234") ? "4321" : "1234");
        register.findViewById(R.id.register_cb_permit).performClick();
        click(register, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "验证码错误".equals(toast()), 5_000));

        // a phone already registered: its dialog leads back to log-in
        type(register, R.id.register_et_user_phone, OWNER);
        click(register, R.id.register_tv_user_getvalidate);
        // The dialog text is compared exactly, including the \r\n line break.
        String registered = "您的手机号已完成注册，请直接登录。\r\n如果遗忘密码请找回。";
        assertTrue(Host.runUntil(() -> registered.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 5_000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // For an already registered phone, no SMS code is stored on the server.
        assertNull(AccountRoutes.smsCode(server.state(), OWNER));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity next = Host.nextScreen(1_000);
        assertTrue(next instanceof LoginActivity);
    }

    /** J10: the agreement link shows the bundled service agreement page. */
    @Test
    public void agreementLinkShowsTheServicePage() {
        Activity register = openRegister();
        click(register, R.id.register_tv_permit);
        Activity info = Host.nextScreen(1_000);
        assertTrue(info instanceof RegisterInfoActivity);
        assertEquals("注册须知", ((TextView) info.findViewById(R.id.title_tv_title)).getText().toString());
        WebView page = info.findViewById(R.id.register_wv_info);
        assertEquals("file:///android_asset/APPService.html", shadowOf(page).getLastLoadedUrl());
    }

    /** Taps the scan link on this screen and lets the camera show this QR code. */
    private void scan(Activity from, int link, String code) throws Exception {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        click(from, link);
        Activity scan = Host.nextScreen(1_000);
        assertTrue(scan instanceof ScanActivity);
        // the host makes the preview surface, then the camera delivers frames
        SurfaceView preview = scan.findViewById(R.id.scan_sv_preview);
        // Calling surfaceCreated on every callback registered on Robolectric's fake holder plays
        // the part of the surface becoming ready, which has to happen before the camera field is
        // read below.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        // The test reads ScanActivity's field named camera by reflection, with setAccessible
        // allowing access if the field is not public, to get the Camera whose preview callback it
        // drives.
        Field field = ScanActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame holds width×height luminance bytes plus half as many chroma bytes, for
        // example 640×480 gives 460800. Filling it all with 128 gives a flat grey frame with no
        // code in it.
        byte[] blank = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(blank, (byte) 128);
        shadowOf(camera).invokePreviewCallback(blank);
        // After the blank frame the preview must still be running, so a frame without a code does
        // not end the scan.
        assertTrue(shadowOf(camera).isPreviewing());
        shadowOf(camera).invokePreviewCallback(frame(code, size));
        // The code frame must make the scan screen finish, returning control to the screen that
        // opened it.
        assertTrue(scan.isFinishing());
    }

    /** Log-in's invite link and a scan of this code; returns the screen that follows. */
    private Activity scanInvitation(String code) throws Exception {
        scan(Host.launch(new Intent(Host.app(), LoginActivity.class)), R.id.login_tv_invite, code);
        return Host.nextScreen(1_000);
    }

    /** An NV21 preview frame showing the QR code: its luminance plane, then neutral colour. */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        // The QR square takes the shorter side so it fits the frame. With 640×480, side is 480 and
        // the code fills the left 480 columns of every row.
        int side = Math.min(size.width, size.height);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luminance plane is written: set QR modules become 0 (black), and every
                // other pixel, including those outside the square, becomes 255 (white).
                nv21[y * size.width + x] = x < side && y < side && qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    /** J09: the invitation QR code INV201 shows house 201 on register; the house and code reach CompleteInfoActivity; the user lands verified in 201 as family. */
    @Test
    public void invitationQrCodeRegistersIntoItsHouse() throws Exception {
        Activity register = scanInvitation("INV201");
        assertTrue(register instanceof RegisterActivity);
        TextView info = register.findViewById(R.id.register_tv_qrcode);
        assertTrue(Host.runUntil(() -> "扫码信息：海景花园1号楼1单元201室".equals(info.getText().toString()), 5_000));
        type(register, R.id.register_et_user_validate, requestCode(register, NEW_PHONE));
        type(register, R.id.register_et_user_password, "abc12345");
        register.findViewById(R.id.register_cb_permit).performClick();
        click(register, R.id.common_btn_function);
        Activity complete = Host.nextScreen(5_000);
        assertTrue(complete instanceof CompleteInfoActivity);
        // The scanned code has to reach the profile screen as the "qrcode" extra, alongside the
        // house and the role already filled in.
        assertEquals("INV201", complete.getIntent().getStringExtra("qrcode"));
        assertEquals("海景花园1号楼1单元201室", ((TextView) complete.findViewById(R.id.complete_info_tv_house)).getText().toString());
        assertEquals("家属", ((TextView) complete.findViewById(R.id.complete_info_tv_identity)).getText().toString());
        type(complete, R.id.complete_info_et_realname, "张三丰");
        type(complete, R.id.complete_info_et_nickname, "三丰");
        click(complete, R.id.common_btn_function);
        assertTrue(Host.nextScreen(5_000) instanceof MainActivity);
        // These values come from DataManager.curHouseTO after the profile is sent, not from the
        // server state.
        assertEquals(201, (int) DataManager.curHouseTO.id);
        assertEquals(2, (int) DataManager.curHouseTO.houseRole);
        assertEquals(1, (int) DataManager.curHouseTO.status);
    }

    /** J09: an expired invitation and an unknown code each give their message and no house; register's own scan link asks the code's house. */
    @Test
    public void expiredOrUnknownInvitationGivesItsMessage() throws Exception {
        Activity register = scanInvitation("INV102");
        assertTrue(Host.runUntil(() -> "邀请码已过期".equals(toast()), 5_000));
        // After an expired code the scan label stays hidden, so no house is shown.
        assertEquals(android.view.View.INVISIBLE, register.findViewById(R.id.register_tv_qrcode).getVisibility());
        // A fresh log-in and scan produce a new register screen, so register is reassigned to it.
        register = scanInvitation("NOSUCHCODE");
        assertTrue(Host.runUntil(() -> "此二维码无效，请重新扫描。".equals(toast()), 5_000));
        TextView info = register.findViewById(R.id.register_tv_qrcode);
        assertEquals(android.view.View.INVISIBLE, info.getVisibility());
        // The scan link on the register screen itself reuses the same scan steps and must make the
        // hidden label visible with the house of INV201.
        scan(register, R.id.register_tv_scan, "INV201");
        assertEquals(android.view.View.VISIBLE, info.getVisibility());
        assertTrue(Host.runUntil(() -> "扫码信息：海景花园1号楼1单元201室".equals(info.getText().toString()), 5_000));
    }
}
