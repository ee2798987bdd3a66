package com.zaltarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.KeyService;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.UserPermissionTO;
import com.zaltarex.bean.UserTO;
import com.zaltarex.server.StandInServer;
import com.zaltarex.ui.LoginActivity;
import com.zaltarex.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: a fresh server stand-in for each test, the app's own "serverUrl" setting
 * pointed at it, and the app's static state as a fresh start of the process would have it
 * (Robolectric keeps static fields from one test to the next).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Seeded accounts (seed.json): a resident owner, a family member, a property-staff user. */
    public static final String OWNER = "13800000001";
    public static final String FAMILY = "13800000002";
    public static final String STAFF = "13800000003";
    public static final String PASSWORD = "123456";

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        resetStatics();
        server = new StandInServer(0);
        server.start();
        Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("serverUrl", server.baseUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
        Host.endCalls();
    }

    private static void resetStatics() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife turns taps off until the main looper runs; a test that ended right after a tap leaves them off
        Field taps = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.set(null, true);
        LoginActivity.loginFailed = false;
        Constants.JSON_SERVICE_URL = "https://api.sample-app.example";
        Constants.OssServerType = 1;
        DataManager.userEntity = new UserTO();
        DataManager.curHouseTO = new HouseTO();
        DataManager.userPermissionTO = new UserPermissionTO();
        DataManager.modalTO = null;
        DataManager.stsEntity = null;
        DataManager.oss = null;
        DataManager.authTO = null;
        DataManager.scheme = null;
        DataManager.deviceToken = null;
        DataManager.zoneId = 0;
        DataManager.zoneSelectType = -1;
        DataManager.scanType = -1;
        DataManager.exceptionSource = -1;
        DataManager.activityList.clear();
        DataManager.lruCache.evictAll();
        DataManager.curFeedTO = null;
        DataManager.curProposalTO = null;
        DataManager.curVoteTO = null;
        DataManager.curZone = null;
        DataManager.currentRegion = null;
        DataManager.regions = new ArrayList<>();
        DataManager.buildingTOList = new ArrayList<>();
        DataManager.roomsList = new ArrayList<>();
        DataManager.buleToothList = null;
        DataManager.buildId = null;
        DataManager.unitId = null;
        DataManager.houseId = 0;
        DataManager.isCurrent = false;
        DataManager.isRegister = true;
        Field keys = KeyService.class.getDeclaredField("inst"); // holds the Bluetooth manager of the last test's app
        keys.setAccessible(true);
        keys.set(null, null);
        UMShareAPI.NEXT_ANSWERS.clear();
        Field push = PushAgent.class.getDeclaredField("instance"); // its push tags are the last test's
        push.setAccessible(true);
        push.set(null, null);
        DataManager.mPushAgent = PushAgent.getInstance(Host.app());
    }

    /** Logs in on the log-in screen as a user does (J03) and returns the MainActivity it opens. */
    protected MainActivity login(String phone) {
        // a second log-in in one test: the user before has signed out, else the log-in screen logs that user in again
        Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).edit().remove("user").commit();
        while (shadowOf(Host.app()).getNextStartedActivity() != null) {
            // screens the app asked for before this log-in (each request answered 403 opens log-in) are not its answer
        }
        Activity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
        type(login, R.id.login_et_user_phone, phone);
        type(login, R.id.login_et_user_password, PASSWORD);
        click(login, R.id.login_btn_function);
        Activity main = Host.nextScreen(5_000);
        assertTrue("log-in did not open MainActivity: " + ShadowToast.getTextOfLatestToast(), main instanceof MainActivity);
        return (MainActivity) main;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view and lets the main looper run, as the binders' debouncing click needs. */
    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        assertTrue("not clickable", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the toast shown last, or null. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** From here on the picture store cannot be reached (its proxy port is one that nothing listens on), as with no network. */
    protected static void pictureStoreUnreachable() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** A small one-colour JPEG in the app's files, as a picture on the device. */
    protected static File picture(String name, int colour) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(Host.app().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Chooses the item at this position in the sheet shown last (the picture pickers' "打开相册" is 0). */
    protected static void chooseInSheet(int position) {
        ListView options = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertNotNull("no sheet", options);
        options.performItemClick(options.getAdapter().getView(position, null, options), position, 0);
    }

    /** The app's picture picker, now opening, hands over to the gallery (the host's), where these files are picked. */
    protected static void pickInGallery(File... files) {
        Activity picker = Host.nextScreen(2_000);
        assertNotNull("no picker", picker);
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(Host.app()).getNextStartedActivity(); // the gallery is the host's, not the app's
        Intent result = new Intent();
        if (files.length == 1) {
            result.setData(Uri.fromFile(files[0]));
        } else {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            result.setClipData(clip);
        }
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, result);
        Host.run(200);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
