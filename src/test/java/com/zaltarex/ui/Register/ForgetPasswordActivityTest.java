/*
 * Tests `ForgetPasswordActivity` in both its uses: resetting a forgotten password by SMS, and
 * changing the password from the profile. The reset screen is reached from the log-in link or from
 * registration's already-registered dialog. `requestCode` taps the get-code button and reads the
 * code straight from the server state. `logsIn` fills the log-in form. The tests then check that
 * the old password is refused and the new one works, and that a change while logged in clears the
 * server's device token for the user.
 */
package com.zaltarex.ui.Register;

import static com.zaltarex.ui.Register.AccountViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.AccountRoutes;
import com.zaltarex.ui.LoginActivity;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Mine.PersonalInformationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J11: a forgotten password reset by SMS; J12: changing it while logged in. */
public class ForgetPasswordActivityTest extends AppTest {

    /**
     * Polls up to 5 s until the server holds a code for this phone, then returns it.
     */
    private String requestCode(Activity forget, String phone) {
        click(forget, R.id.forget_password_tv_user_getvalidate);
        assertTrue(Host.runUntil(() -> AccountRoutes.smsCode(server.state(), phone) != null, 5_000));
        return AccountRoutes.smsCode(server.state(), phone);
    }

    /** Logs in on this log-in screen with the password; true when MainActivity opens. */
    private boolean logsIn(Activity login, String password) {
        type(login, R.id.login_et_user_phone, OWNER);
        type(login, R.id.login_et_user_password, password);
        click(login, R.id.login_btn_function);
        // `AccountViews.next` fails the test when `MainActivity` never starts, so this returns
        // true or throws, never false.
        return AccountViews.next(MainActivity.class, 5_000) != null;
    }

    /**
     * J11: from log-in's 忘记密码: each check and an unknown phone; then from registration's "already registered" dialog
     * (找回密码, the phone brought along): a wrong code, and the new password logs in while the old one is refused.
     */
    @Test
    public void forgottenPasswordIsResetBySms() {
        Activity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
        click(login, R.id.login_tv_forget);
        Activity forget = Host.nextScreen(1_000);
        assertTrue(forget instanceof ForgetPasswordActivity);
        // With the phone empty, tapping get-code only shows the empty-phone toast.
        click(forget, R.id.forget_password_tv_user_getvalidate);
        assertEquals(forget.getString(R.string.phone_number_is_empty), toast());
        // "2380000" is too short, so submitting gives the format error before any other check.
        type(forget, R.id.forget_password_et_user_phone, "2380000");
        click(forget, R.id.common_btn_function);
        assertEquals(forget.getString(R.string.phone_number_format_error), toast());
        // A well-formed phone with no account: the server's reply produces the failure toast.
        type(forget, R.id.forget_password_et_user_phone, "13900000009");
        click(forget, R.id.forget_password_tv_user_getvalidate);
        assertTrue(Host.runUntil(() -> forget.getString(R.string.forget_password_fail_tips).equals(toast()), 5_000));

        // registration with a registered phone (log-in's register link, the hot community)
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(login, R.id.login_tv_qtlogin);
        Activity picker = Host.nextScreen(1_000);
        assertTrue(Host.runUntil(() -> withText(picker.findViewById(R.id.pick_city_hot_zones), "海景花园") != null, 5_000));
        click(withText(picker.findViewById(R.id.pick_city_hot_zones), "海景花园"));
        // `next` passes over any permission request started before `RegisterActivity`.
        Activity register = AccountViews.next(RegisterActivity.class, 1_000);
        type(register, R.id.register_et_user_phone, OWNER);
        click(register, R.id.register_tv_user_getvalidate);
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5_000));
        // The negative button of the already-registered dialog opens the reset screen with the
        // phone carried along.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        Activity reset = AccountViews.next(ForgetPasswordActivity.class, 1_000);
        String code = requestCode(reset, OWNER);
        // With a code but nothing typed, the check order is code first, then new password.
        click(reset, R.id.common_btn_function);
        assertEquals(reset.getString(R.string.forget_password_validate_hint), toast());
        // Picks a code that must differ from the real one: 4321 when the real code is 1234,
        // otherwise 1234.
        type(reset, R.id.forget_password_et_user_validate, code.equals("1234") ? "4321" : "1234");
        click(reset, R.id.common_btn_function);
        assertEquals(reset.getString(R.string.forget_password_newpassword_hint), toast());
        type(reset, R.id.forget_password_et_user_password, "newpass1");
        click(reset, R.id.common_btn_function);
        // The wrong code is rejected by the server, and the screen stays open for another try.
        assertTrue(Host.runUntil(() -> "验证码错误".equals(toast()), 5_000));
        assertFalse(reset.isFinishing());

        type(reset, R.id.forget_password_et_user_validate, code);
        click(reset, R.id.common_btn_function);
        // A successful reset returns to log-in and finishes the reset screen.
        login = AccountViews.next(LoginActivity.class, 5_000);
        assertTrue(reset.isFinishing());
        type(login, R.id.login_et_user_phone, OWNER);
        type(login, R.id.login_et_user_password, PASSWORD);
        click(login, R.id.login_btn_function);
        // The old password is now refused.
        assertTrue(Host.runUntil(() -> "手机号或密码错误".equals(toast()), 5_000));
        assertTrue(logsIn(login, "newpass1"));
    }

    /** J12: Mine → profile → 修改密码 with the phone locked to the user's own; success logs out and the new password logs in. */
    @Test
    public void passwordIsChangedWhileLoggedIn() {
        // The same screen opened as change-password for a logged-in owner.
        MainActivity main = login(OWNER);
        LinearLayout tabs = main.findViewById(R.id.main_tabLayout);
        click(tabs.getChildAt(4));
        click(main, R.id.fragment_mine_ll_head);
        Activity profile = AccountViews.next(PersonalInformationActivity.class, 1_000);
        click(profile, R.id.personal_information_tv_password_title);
        Activity change = Host.nextScreen(1_000);
        assertTrue(change instanceof ForgetPasswordActivity);
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.title_tv_title)).getText().toString());
        EditText phone = change.findViewById(R.id.forget_password_et_user_phone);
        assertEquals(OWNER, phone.getText().toString());
        // The phone is prefilled with the user's own number and disabled, so it cannot be changed.
        assertFalse(phone.isEnabled());

        type(change, R.id.forget_password_et_user_validate, requestCode(change, OWNER));
        type(change, R.id.forget_password_et_user_password, "changed1");
        click(change, R.id.common_btn_function);
        Activity login = AccountViews.next(LoginActivity.class, 5_000);
        // After the change, user 1's device token on the server becomes an empty string.
        assertTrue(Host.runUntil(() -> "".equals(server.state().deviceTokenOf(1)), 2_000));
        // The changed password logs in on the log-in screen that opened after the change.
        assertTrue(logsIn(login, "changed1"));
    }
}
