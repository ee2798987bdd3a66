/*
 * Runs the app's start under Robolectric against a StandInServer that each test starts and stops,
 * with its base URL saved in the "login" preferences before any launch. The tests walk the
 * first-run guide to log-in and check that a downloaded web bundle is unpacked on the next start.
 * They also check that the update dialog holds or releases the splash as the server's version
 * record says, and that SplashActivity.compareVersion orders versions. Host launches screens and
 * waits, within a time limit, for the next screen or for a condition.
 */
package com.zaltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.StandInServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J01: the start, from the launcher, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Set fresh by startServer before each test, so a version record changed in one test never
     * carries into the next.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0);
        server.start();
        // commit() writes synchronously, so the URL is stored before the app is launched and reads
        // it; apply() could still be writing.
        Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("serverUrl", server.baseUrl()).commit();
    }

    @After
    public void stopServer() {
        // JUnit runs this even when the test fails, so the server never outlives its test.
        server.stop();
    }

    /** J01: splash, the first-run guide and from it log-in; a later start goes to log-in; the web bundles arrive. */
    @Test
    public void firstStartShowsGuideThenLoginAndLaterStartGoesToLogin() {
        Activity splash = Host.launchApp();
        assertTrue(splash instanceof SplashActivity);
        Activity guide = Host.nextScreen(10_000);
        assertTrue(guide instanceof FirstSplashActivity);

        ViewPager pager = guide.findViewById(R.id.first_splash_viewpager);
        View start = guide.findViewById(R.id.first_splash_btn_start);
        // The start button stays hidden until the last guide page is shown.
        assertEquals(View.GONE, start.getVisibility());
        // Jumps to the last page by index, count minus one: with three pages that is index 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(Host.nextScreen(1_000) instanceof LoginActivity);

        // The newer web bundles were downloaded and MD5-checked; the next start unpacks them.
        File html = new File(Host.app().getFilesDir(), "temp_/html_1.zip");
        // The relaunch must wait for the download, because the unpacking happens on the next
        // start.
        assertTrue(Host.runUntil(html::exists, 5_000));
        assertTrue(Host.launchApp() instanceof SplashActivity);
        assertTrue(Host.nextScreen(10_000) instanceof LoginActivity);
        // After that start the bundle's index.html sits under localWeb/html, and the bundle's
        // version is stored as "1" in the same preferences.
        assertTrue(new File(Host.app().getFilesDir(), "localWeb/html/index.html").exists());
        assertEquals("1", Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).getString("htmlVersion", null));
    }

    /** J01: a forced update offers no "later" and holds the splash; an optional one can be put off. */
    @Test
    public void updateDialogIsForcedOrOptionalAsTheRecordSays() {
        // A record of version 1.1 with the forced flag set.
        server.state().setAppVersion("1.1", true);
        Host.launchApp();
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5_000));
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        // Here the only offered action is the negative button, labelled "马上更新", and the positive
        // button is hidden, so there is no way to put the update off.
        assertEquals("马上更新", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // null means no screen followed within five seconds: the splash is held.
        assertNull(Host.nextScreen(5_000));

        // Clears the first launch's dialog; otherwise getLatestAlertDialog would return it and the
        // wait below would pass at once.
        ShadowAlertDialog.reset();
        server.state().setAppVersion("1.1", false);
        Host.launchApp();
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5_000));
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("马上更新", optional.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // In the optional case the update is the positive button, and the negative one declines
        // it, after which the splash goes on to some screen.
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNotNull(Host.nextScreen(10_000));
    }

    /** J01: versions compare part by part as numbers. */
    @Test
    public void compareVersionComparesEachPartAsANumber() throws Exception {
        // Parts compare as numbers: 10 > 9, so "1.10" is newer, though as text "1.10" sorts before
        // "1.9".
        assertTrue(SplashActivity.compareVersion("1.10", "1.9") > 0);
        // With an equal prefix, the version that has an extra part is the newer one.
        assertTrue(SplashActivity.compareVersion("1.2", "1.2.1") < 0);
        assertEquals(0, SplashActivity.compareVersion("2.0", "2.0"));
    }
}
