package com.zaltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.Constants;
import com.zaltarex.ui.Register.AccountViews;

import java.util.ArrayDeque;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J14: the hidden developer tools: the server switch on log-in, and the debug page from About. */
public class DebugActivityTest extends AppTest {

    /** Ten taps on the log-in logo: the list of the server sheet they open. */
    private static ListView serverList(Activity login) {
        for (int i = 0; i < 10; i++) {
            click(login, R.id.login_iv_tophead);
        }
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(sheet.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof ListView) {
                return (ListView) v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }

    /** J14: the server list (test, then production) stores serverUrl and sets the API base and picture-store type; a later start keeps them. */
    @Test
    public void serverSwitchIsStoredAndUsedByTheNextStart() {
        Activity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
        ListView list = serverList(login);
        assertEquals("测试服务器", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        SharedPreferences sp = Host.app().getSharedPreferences("login", Context.MODE_PRIVATE);
        assertEquals("https://api.dev.sample-app.example", sp.getString("serverUrl", null));
        assertEquals("https://api.dev.sample-app.example", Constants.JSON_SERVICE_URL);
        assertEquals(2, Constants.OssServerType);

        list = serverList(login);
        assertEquals("√测试服务器", list.getAdapter().getItem(1));
        list.performItemClick(null, 0, 0);
        assertEquals("https://api.sample-app.example", sp.getString("serverUrl", null));
        assertEquals(1, Constants.OssServerType);

        // a later start reads the stored choice back (a call then goes to that host, which this machine cannot reach)
        sp.edit().putString("serverUrl", "http://api.dev.sample-app.example").commit();
        Host.launch(new Intent(Host.app(), LoginActivity.class));
        assertEquals("http://api.dev.sample-app.example", Constants.JSON_SERVICE_URL);
        assertEquals(3, Constants.OssServerType);
        assertNull(Host.nextScreen(200));
    }

    /** J14: Mine → 关于我们 → ten taps on the logo → the debug page shows the stored web-bundle versions and closes on a tap. */
    @Test
    public void aboutLogoOpensDebugPageWithBundleVersions() {
        Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("libVersion", "7").putString("htmlVersion", "12").commit();
        MainActivity main = login(OWNER);
        LinearLayout tabs = main.findViewById(R.id.main_tabLayout);
        click(tabs.getChildAt(4));
        click(main, R.id.mine_user_info_tv_about);
        Activity about = AccountViews.next(AboutActivity.class, 1_000);
        while (shadowOf(Host.app()).getNextStartedActivity() != null) {
            // the storage permission MainActivity asked for is no part of this
        }
        for (int i = 0; i < 9; i++) {
            click(about, R.id.about_logo);
        }
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        click(about, R.id.about_logo);
        Activity debug = Host.nextScreen(1_000);
        assertTrue(debug instanceof DebugActivity);
        TextView text = debug.findViewById(R.id.text_view_debug);
        assertEquals("publicVersion:7\nhtmlVersion:12\n", text.getText().toString());
        text.performClick();
        assertTrue(debug.isFinishing());
    }
}
