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

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J08: register with an SMS code; J09: from an invitation code; J10: the agreement page. */
public class RegisterActivityTest extends AppTest {

    private static final String NEW_PHONE = "13900000009";

    /** Log-in's register link, the hot community 海景花园, and so the register screen. */
    private Activity openRegister() {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
        click(login, R.id.login_tv_qtlogin);
        Activity picker = Host.nextScreen(1_000);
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
        assertTrue(Host.runUntil(() -> AccountRoutes.smsCode(server.state(), phone) != null, 5_000));
        return AccountRoutes.smsCode(server.state(), phone);
    }

    /** J08: a new phone gets a code, registers in 海景花园 and goes on to complete the profile. */
    @Test
    public void registerWithSmsCodeGoesOnToCompleteInfo() {
        Activity register = openRegister();
        type(register, R.id.register_et_user_validate, requestCode(register, NEW_PHONE));
        type(register, R.id.register_et_user_password, "abc12345");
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
        Activity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
        type(login, R.id.login_et_user_password, "abc12345");
        click(login, R.id.login_btn_function);
        assertTrue(Host.runUntil(() -> "请完善个人信息".equals(toast()), 5_000));
    }

    /** J08: each check of phone, code, password and agreement box; a registered phone's dialog; a wrong code. */
    @Test
    public void registerChecksItsInput() {
        Activity register = openRegister();
        click(register, R.id.common_btn_function);
        assertEquals(register.getString(R.string.phone_number_is_empty), toast());
        type(register, R.id.register_et_user_phone, "2390000000");
        click(register, R.id.register_tv_user_getvalidate);
        assertEquals(register.getString(R.string.phone_number_format_error), toast());
        type(register, R.id.register_et_user_phone, NEW_PHONE);
        click(register, R.id.common_btn_function);
        assertEquals(register.getString(R.string.register_get_verification), toast());
        type(register, R.id.register_et_user_validate, "123");
        click(register, R.id.common_btn_function);
        assertEquals(register.getString(R.string.register_validate_numbers), toast());
        type(register, R.id.register_et_user_validate, "12a4");
        click(register, R.id.common_btn_function);
        assertEquals(register.getString(R.string.register_validate_numbers), toast());
        type(register, R.id.register_et_user_validate, "1234");
        click(register, R.id.common_btn_function);
        assertEquals(register.getString(R.string.register_input_password), toast());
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
        type(register, R.id.register_et_user_validate, sent.equals("1234") ? "4321" : "1234");
        register.findViewById(R.id.register_cb_permit).performClick();
        click(register, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "验证码错误".equals(toast()), 5_000));

        // a phone already registered: its dialog leads back to log-in
        type(register, R.id.register_et_user_phone, OWNER);
        click(register, R.id.register_tv_user_getvalidate);
        String registered = "您的手机号已完成注册，请直接登录。\r\n如果遗忘密码请找回。";
        assertTrue(Host.runUntil(() -> registered.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 5_000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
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
}
