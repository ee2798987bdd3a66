package com.zaltarex.ui.Mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.server.MyHouseRoutes;
import com.zaltarex.ui.LoginActivity;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Register.CompleteInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the J25-J32 tests: the Mine tab, list rows and their swipe menus, the stand-in's user record. */
public abstract class MyHouseTest extends AppTest {

    /** A seeded user (myHouseUsers) whose account status is not 1, in house 501 as family. */
    public static final String TENANT_FAMILY = "13800000005";

    /** Logs in as the seeded user with no house (13800000004), skips completing the profile and returns the main screen. */
    public static MainActivity loginWithoutHouse() {
        Activity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
        type(login, R.id.login_et_user_phone, "13800000004");
        type(login, R.id.login_et_user_password, PASSWORD);
        click(login, R.id.login_btn_function);
        CompleteInfoActivity complete = next(CompleteInfoActivity.class);
        click(complete, R.id.title_tv_function);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        return next(MainActivity.class);
    }

    /** Taps the Mine tab (the fifth) of the main screen. */
    public static void mineTab(MainActivity main) {
        click(((LinearLayout) main.findViewById(R.id.main_tabLayout)).getChildAt(4));
    }

    /** The texts of each row of a list, joined by spaces. */
    public static List<String> rows(RecyclerView list) {
        Host.run(100);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    /** Waits until the list shows this many rows. */
    public static void waitRows(RecyclerView list, int count) {
        assertTrue("rows: " + rows(list), Host.runUntil(() -> list.getChildCount() == count, 5_000));
    }

    public static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup && v.getVisibility() != View.INVISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Swipes a row of the list to the left, as a finger does, and taps the menu item it uncovers. */
    public static void swipeAndTap(RecyclerView list, int position, String item) {
        ViewGroup row = (ViewGroup) list.getChildAt(position);
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no uncovered " + item + " in " + texts(row), !found.isEmpty() && ((View) found.get(0).getParent()).getVisibility() == View.VISIBLE);
        click(found.get(0));
    }

    /** True once a toast with this text has been shown (later answers may show others over it). */
    public static boolean shown(String text) {
        return Host.runUntil(() -> ShadowToast.showedToast(text), 5_000);
    }

    /** The push tags the device now holds (the Umeng stand-in keeps them locally). */
    public static String pushTags() {
        String[] msg = new String[1];
        DataManager.mPushAgent.getTagManager().add((ok, result) -> msg[0] = result.msg);
        return msg[0];
    }

    /** The stand-in's record of a user, as the app's UserTO reads it. */
    public JsonObject record(String mobile) {
        return MyHouseRoutes.userRecord(server.state(), mobile);
    }

    /** The stand-in's link of a user to a house (houseRole, status, isDefault), or null. */
    public JsonObject house(String mobile, int houseId) {
        for (com.google.gson.JsonElement h : record(mobile).getAsJsonArray("houses")) {
            if (h.getAsJsonObject().get("id").getAsInt() == houseId) {
                return h.getAsJsonObject();
            }
        }
        return null;
    }

    public static <T extends Activity> T next(Class<T> type) {
        Activity next = Host.nextScreen(5_000);
        assertTrue("expected " + type.getSimpleName() + " but got " + next, type.isInstance(next));
        return type.cast(next);
    }
}
