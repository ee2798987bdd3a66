package com.zaltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.UserTO;
import com.zaltarex.server.AccountRoutes;
import com.zaltarex.ui.Register.AccountViews;
import com.zaltarex.ui.Register.CompleteInfoActivity;
import com.zaltarex.ui.Register.RegisterActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J03/J04/J05: log in with phone and password or a third-party identity, and stay logged in. */
public class LoginActivityTest extends AppTest {

    /** J03: the stand-in checks the md5 password; MainActivity opens with its five tabs and the user is stored. */
    @Test
    public void loginOpensMainWithFiveTabsAndStoresTheUser() {
        MainActivity main = login(OWNER);
        LinearLayout tabs = main.findViewById(R.id.main_tabLayout);
        assertEquals(5, tabs.getChildCount());
        assertEquals(1, (int) DataManager.userEntity.id);
        assertEquals(101, (int) DataManager.curHouseTO.id);
        assertEquals(1, (int) server.state().userOf(DataManager.userEntity.token));
        String stored = Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).getString("user", "");
        assertTrue(stored.contains("\"mobile\":\"" + OWNER + "\""));
    }

    /** J03: empty phone, bad phone and empty password are refused before any call; a wrong password gets the server's message. */
    @Test
    public void loginChecksItsInputAndRefusesAWrongPassword() {
        Activity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
        type(login, R.id.login_et_user_phone, "");
        click(login, R.id.login_btn_function);
        assertEquals(login.getString(R.string.login_validate_tips), toast());
        type(login, R.id.login_et_user_phone, "1380000");
        click(login, R.id.login_btn_function);
        assertEquals(login.getString(R.string.phone_number_format_error), toast());
        type(login, R.id.login_et_user_phone, OWNER);
        type(login, R.id.login_et_user_password, "");
        click(login, R.id.login_btn_function);
        assertEquals(login.getString(R.string.login_validate_tips), toast());

        type(login, R.id.login_et_user_password, "654321");
        click(login, R.id.login_btn_function);
        assertTrue(Host.runUntil(() -> "手机号或密码错误".equals(toast()), 5_000));
        assertNull(Host.nextScreen(500));
    }

    /** J04: once the home tab has cached the splash advert, a later start shows it and goes through log-in straight to MainActivity. */
    @Test
    public void laterStartWithAStoredUserGoesStraightToMain() {
        login(OWNER);
        assertTrue(Host.runUntil(() -> Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).contains("image"), 5_000));
        while (shadowOf(Host.app()).getNextStartedActivity() != null) {
            // what MainActivity asked for (the storage permission) is no part of this
        }
        Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        DataManager.userEntity = new UserTO();
        assertTrue(Host.launchApp() instanceof SplashActivity);
        assertTrue(Host.nextScreen(10_000) instanceof LoginActivity);
        assertTrue(Host.nextScreen(1_000) instanceof MainActivity);
        assertEquals(1, (int) DataManager.userEntity.id);
        assertEquals(101, (int) DataManager.curHouseTO.id);
        // a session the stand-in has ended answers 403 on the home tab: log-in, and a later start stays there
        server.state().revokeToken(DataManager.userEntity.token);
        Host.launchApp();
        assertTrue(Host.nextScreen(10_000) instanceof LoginActivity);
        assertTrue(Host.nextScreen(1_000) instanceof MainActivity);
        assertTrue(Host.nextScreen(5_000) instanceof LoginActivity);
        Host.run(2_000);
        while (shadowOf(Host.app()).getNextStartedActivity() != null) {
            // each request that answered 403 opened log-in
        }
        assertTrue(Host.launchApp() instanceof SplashActivity);
        assertTrue(Host.nextScreen(10_000) instanceof LoginActivity);
        assertNull(Host.nextScreen(2_000));
    }

    /** J05: an unlinked Weibo identity offers 注册, which registers it with its uid; the QQ identity the seed links to user 2 logs straight in. */
    @Test
    public void thirdPartySignInOffersToRegisterOrLogsIn() {
        Activity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
        click(login, R.id.login_iv_wb);
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null
                && "注册".contentEquals(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText()), 5_000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity register = Host.nextScreen(1_000);
        assertTrue(register instanceof RegisterActivity);
        // registering there links the Weibo uid to the new account
        type(register, R.id.register_et_user_phone, "13900000009");
        click(register, R.id.register_tv_user_getvalidate);
        assertTrue(Host.runUntil(() -> AccountRoutes.smsCode(server.state(), "13900000009") != null, 5_000));
        type(register, R.id.register_et_user_validate, AccountRoutes.smsCode(server.state(), "13900000009"));
        type(register, R.id.register_et_user_password, "abc12345");
        register.findViewById(R.id.register_cb_permit).performClick();
        click(register, R.id.common_btn_function);
        assertTrue(Host.nextScreen(5_000) instanceof CompleteInfoActivity);
        assertEquals("standin-sina-uid", DataManager.userEntity.weiboUid);

        click(login, R.id.login_iv_qq);
        AccountViews.next(MainActivity.class, 5_000);
        assertEquals(2, (int) DataManager.userEntity.id);
        assertEquals("standin-qq-uid", DataManager.userEntity.qqUid);
    }

    /** J05: a failed or cancelled sign-in, and a failed or cancelled profile request, each keep their message. */
    @Test
    public void thirdPartySignInFailureAndCancelShowTheirMessages() {
        Activity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
        String[][] cases = {{"error", "登录失败"}, {"cancel", "登录取消"},
                {"complete", "error", "获取用户信息失败"}, {"complete", "cancel", "取消用户信息获取"}};
        for (String[] c : cases) {
            for (int i = 0; i < c.length - 1; i++) {
                UMShareAPI.NEXT_ANSWERS.add(c[i]);
            }
            click(login, R.id.login_iv_wx);
            Host.run(200);
            assertEquals(c[c.length - 1], toast());
        }
        assertNull(Host.nextScreen(500));
    }
}
