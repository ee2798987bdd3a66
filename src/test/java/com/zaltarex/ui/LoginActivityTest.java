package com.zaltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.UserTO;

import org.junit.Test;

/** J03/J04: log in with phone and password, and stay logged in. */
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

    /** J04: a later start with the stored user goes from the splash through log-in straight to MainActivity. */
    @Test
    public void laterStartWithAStoredUserGoesStraightToMain() {
        login(OWNER);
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
    }
}
