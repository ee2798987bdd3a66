/*
 * Logs in as OWNER and opens About from the Mine row, then checks the title and the service phone.
 * It tries the phone before and after CALL_PHONE is granted, counts logo taps up to the debug
 * page, and finally closes the screen with Back.
 */
package com.zaltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.MinePages;
import com.zaltarex.R;

import org.junit.Test;

/** J74: About us, from the Mine row. */
public class AboutActivityTest extends MinePages {

    /** J74: the community's service phone; calling it needs CALL_PHONE; ten logo taps open the debug page (J14). */
    @Test
    public void showsServicePhoneCallsItAndTenLogoTapsOpenDebug() {
        Activity about = mineRow(login(OWNER), R.id.mine_user_info_tv_about);
        assertTrue(about instanceof AboutActivity);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.title_tv_title)).getText().toString());
        TextView phone = about.findViewById(R.id.about_service_tel);
        assertEquals("0532-80000001", phone.getText().toString());
        // the screen asks for CALL_PHONE on opening; the test does not grant it yet
        while (shadowOf(Host.app()).peekNextStartedActivity() != null) {
            // Removes the permission requests queued when the screen opened, so the later null
            // checks see only what the clicks start.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(Host.app()).getNextStartedActivity().getAction());
        }

        click(phone);
        assertEquals("没有权限，请重新设置", toast());
        // Without CALL_PHONE the tap shows the toast and starts no call activity.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(phone);
        // After the grant, the same tap starts an ACTION_CALL intent whose tel: URI holds the
        // shown number unchanged.
        Intent call = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0532-80000001", call.getDataString());

        // Nine taps open nothing (checked just below); the tenth tap is the one that opens
        // DebugActivity.
        for (int i = 0; i < 9; i++) {
            click(about, R.id.about_logo);
        }
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        click(about, R.id.about_logo);
        // The debug page must appear within 500 ms of the tenth tap.
        assertTrue(Host.nextScreen(500) instanceof DebugActivity);
        click(about, R.id.title_iv_back);
        // The title bar's back button finishes About itself.
        assertTrue(about.isFinishing());
    }
}
