/*
 * Runs the splash update flow against a local StandInServer that offers app version 1.1: each test
 * launches the app, accepts the update dialog, then keeps starting the app's services until the
 * download reaches its end. The first test checks the install intent, the file's MD5 against the
 * server's, the file's write bits and the isFirstIn flag. The second makes the server send a wrong
 * MD5 and expects a failure notification and no installer. startServer and stopServer give every
 * test its own server on a fresh port.
 */
package com.zaltarex.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.blankj.utilcode.utils.EncryptUtils;
import com.zaltarex.Host;
import com.zaltarex.server.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J02: the update that the splash offers is downloaded by DownloadService and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl then reports the address actually
        // bound.
        server = new StandInServer(0);
        server.start();
        // commit writes synchronously, so the app already sees this serverUrl when acceptUpdate
        // launches it.
        Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("serverUrl", server.baseUrl()).commit();
        // The storage permission is granted up front because the package is written under external
        // storage, at temp/app_1.1.apk.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Version 1.1 is what raises the update dialog that acceptUpdate waits for, and it also
        // sets the downloaded file name app_1.1.apk.
        server.state().setAppVersion("1.1", false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Needs the server setup from startServer. It fails the test if no alert dialog appears within
     * 5 000 ms; otherwise it presses the dialog's positive button.
     */
    private void acceptUpdate() {
        Host.launchApp();
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5_000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** J02: the package is downloaded, its MD5 checked and handed to the installer through the FileProvider; no other app may write it. */
    @Test
    public void acceptedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        acceptUpdate();
        // A one-slot array carries the started intent out of the lambda, which can only capture
        // effectively final locals.
        Intent[] install = new Intent[1];
        assertTrue(Host.runUntil(() -> {
            // Each poll starts the services the app has asked for, so DownloadService gets to run;
            // the loop ends at the first recorded activity start or after 10 000 ms.
            Host.startServices();
            install[0] = shadowOf(Host.app()).getNextStartedActivity();
            return install[0] != null;
        }, 10_000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file reaches the installer through a content URI with the FileProvider authority,
        // not as a raw file path.
        assertEquals("com.zaltarex.fileprovider", install[0].getData().getAuthority());
        File apk = new File(Environment.getExternalStorageDirectory(), "temp/app_1.1.apk");
        // The server's value is compared with the file's MD5 in lower case, so upper-case hex from
        // the helper still matches.
        assertEquals(server.state().packageMd5("app"), EncryptUtils.encryptMD5File2String(apk).toLowerCase());
        Set<PosixFilePermission> mode = Files.getPosixFilePermissions(apk.toPath());
        // Neither the group bit nor the others bit may grant write access to the saved package.
        assertFalse(mode.contains(PosixFilePermission.OTHERS_WRITE) || mode.contains(PosixFilePermission.GROUP_WRITE));
        assertTrue(Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("isFirstIn", false));
    }

    /** J02: a package whose MD5 does not match is not installed, and the notification says so. */
    @Test
    public void wrongMd5ShowsTheFailureAndInstallsNothing() {
        // The server now reports an MD5 that the downloaded bytes cannot match.
        server.state().setAppMd5Wrong(true);
        acceptUpdate();
        NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Host.runUntil(() -> {
            Host.startServices();
            // The download's notification is looked up under id 0; the loop waits until its text
            // is the failure message.
            Notification shown = shadowOf(notifications).getNotification(0);
            return shown != null && "安装包下载失败".equals(shadowOf(shown).getContentText().toString());
        }, 10_000));
        // A null result means no installer activity was started after the mismatch.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }
}
