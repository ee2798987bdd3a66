package com.zaltarex.ui.Mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.LinearLayout;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.ui.LoginActivity;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Register.AccountViews;
import com.zaltarex.ui.SplashActivity;

import org.junit.Test;

/** J13: log out from Mine. */
public class FragmentMineLogoutTest extends AppTest {

    /** J13: 退出当前用户 clears the device token on the stand-in and the push tags, returns to log-in, and a later start (splash with the cached advert) stays there. */
    @Test
    public void logoutReturnsToLoginAndALaterStartStaysThere() {
        MainActivity main = login(OWNER);
        assertTrue(Host.runUntil(() -> !DataManager.mPushAgent.getTagManager().tags().isEmpty()
                && Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).contains("image"), 5_000));
        LinearLayout tabs = main.findViewById(R.id.main_tabLayout);
        click(tabs.getChildAt(4));
        click(main, R.id.common_btn_function);
        AccountViews.next(LoginActivity.class, 1_000);
        assertTrue(main.isFinishing());
        assertTrue(Host.runUntil(() -> "".equals(server.state().deviceTokenOf(1)) && "".equals(DataManager.userEntity.token), 5_000));
        assertTrue(DataManager.mPushAgent.getTagManager().tags().isEmpty());
        assertFalse(Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).contains("user"));

        while (shadowOf(Host.app()).getNextStartedActivity() != null) {
            // what the screens asked for before (a permission request) is no part of the later start
        }
        Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        assertTrue(Host.launchApp() instanceof SplashActivity);
        assertTrue(Host.nextScreen(10_000) instanceof LoginActivity);
        assertNull(Host.nextScreen(1_000));
    }
}
