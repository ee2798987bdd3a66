/*
 * Drives the property phone-book screen from the main screen's Property tab and checks each result
 * both on screen and in the test server's state. `open` reaches `PropertyPhoneActivity`. `rows`
 * lays out the list and reads each row. `swipeDelete` sends a leftward drag and taps the delete
 * item it uncovers. `addPhone` fills the dialog behind the title's function icon. `held` looks a
 * number up by name in `server.state()`, so the tests can confirm that a change reached the server
 * and did not only change the list.
 */
package com.zaltarex.ui.Property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.PhoneRoutes;
import com.zaltarex.ui.FragmentPropertyTest;
import com.zaltarex.ui.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J53: the property phone book: call a number, add one with addPhone, swipe to delete. */
public class PropertyPhoneActivityTest extends AppTest {

    /**
     * Logs in as this phone, switches to tab 1 and taps the grid tile coded "b07".
     * `Host.nextScreen` then waits up to 2000 ms for the started screen, and the assertion fails
     * the test if that screen is anything other than `PropertyPhoneActivity`.
     */
    private PropertyPhoneActivity open(String phone) {
        MainActivity main = login(phone);
        FragmentPropertyTest.openTab(main, 1);
        FragmentPropertyTest.tapGrid(main, R.id.property_gridview, "b07");
        Activity next = Host.nextScreen(2_000);
        assertTrue(next instanceof PropertyPhoneActivity);
        return (PropertyPhoneActivity) next;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.property_phone_list);
    }

    /** The name and number each row shows, "name number" per row. */
    private static String rows(Activity a) {
        RecyclerView list = list(a);
        // Measuring at exactly 480x2000 and laying out makes the list bind rows as children, so
        // `getChildCount` and `getChildAt` see them. Only rows that fit in 2000 px are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each child adds "name number;", so two rows give "A 1;B 2;" with a trailing
            // semicolon, and an empty list gives "".
            s.append(((TextView) row.findViewById(R.id.property_phone_tv_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.property_phone_tv_number)).getText()).append(';');
        }
        return s.toString();
    }

    /** Swipes row i to the left, as a finger does, and taps the delete item the swipe uncovers. */
    private static void swipeDelete(Activity a, int i) {
        // Called for its layout side effect, so that child i exists and has a height for the touch
        // y.
        rows(a);
        View row = list(a).getChildAt(i);
        long t = android.os.SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // The x positions move leftward from 400 to 60, 340 px across a 480 px row. They are sent
        // 10 ms apart as one DOWN followed by MOVEs.
        float[] xs = {400, 380, 200, 60};
        for (int k = 0; k < xs.length; k++) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, action, xs[k], y, 0));
        }
        // The UP event lands at the last MOVE's x, 50 ms after DOWN, which ends the drag where it
        // stopped.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 60, y, 0));
        List<View> buttons = FragmentPropertyTest.find(row, TextView.class);
        View delete = null;
        for (View b : buttons) {
            // When several views match, the last one is kept. When none match, `delete` stays null
            // and the line below throws, failing the test.
            if ("删除".contentEquals(((TextView) b).getText())) {
                delete = b;
            }
        }
        // The parent must already be visible, which shows the swipe uncovered the menu before the
        // tap.
        assertEquals(View.VISIBLE, ((View) delete.getParent()).getVisibility());
        click(delete);
    }

    /** J53: staff calls a number after confirming, adds two numbers (checks first) and deletes one by swiping. */
    @Test
    public void staffCallsAddsAndDeletesNumbers() {
        PropertyPhoneActivity phones = open(STAFF);
        // Polls up to 5 s for the two numbers the server starts with to arrive.
        assertTrue(Host.runUntil(() -> list(phones).getAdapter().getItemCount() == 2, 5_000));
        assertEquals("物业服务中心 053280000001;保安室 053280000002;", rows(phones));

        // call: confirm, no CALL_PHONE yet, then with it the dialler is started
        click(list(phones).getChildAt(0));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否要呼叫号码053280000001？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // CALL_PHONE has not been granted yet, so confirming gives the no-permission toast and
        // starts no activity.
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("没有权限，请重新设置", toast());
        // After the grant, confirming a call on the second row must start an ACTION_CALL intent
        // with a tel: URI.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(list(phones).getChildAt(1));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent call = shadowOf(phones).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:053280000002", call.getDataString());

        // add: name and number are required; priority comes from the picker (index 3 → 4)
        addPhone(phones, "", "053280000009", 0);
        assertEquals("请输入名称", toast());
        addPhone(phones, "维修班", "", 0);
        assertEquals("请输入电话号码", toast());
        // Picker value 3 is stored as priority 4, and value 0 is stored as 1 (see the priority
        // checks below).
        addPhone(phones, "维修班", "053280000009", 3);
        assertTrue(Host.runUntil(() -> list(phones).getAdapter().getItemCount() == 3, 5_000));
        assertEquals("添加成功", toast());
        addPhone(phones, "停车场", "053280000010", 0);
        assertTrue(Host.runUntil(() -> list(phones).getAdapter().getItemCount() == 4, 5_000));
        // 维修班 is added before 停车场 yet shows second, so rows are not kept in insertion order.
        assertEquals("物业服务中心 053280000001;维修班 053280000009;保安室 053280000002;停车场 053280000010;", rows(phones));
        PhoneRoutes.Phone added = held("维修班");
        assertEquals(4, (int) added.priority);
        // The new number is stored under zone 1.
        assertEquals(1, (int) added.zoneId);
        assertEquals(1, (int) held("停车场").priority);

        // swipe → delete 保安室
        swipeDelete(phones, 2);
        assertTrue(Host.runUntil(() -> list(phones).getAdapter().getItemCount() == 3, 5_000));
        assertEquals("电话删除成功", toast());
        assertEquals("物业服务中心 053280000001;维修班 053280000009;停车场 053280000010;", rows(phones));
        // `held` returns null once the server no longer has a number with that name.
        assertNull(held("保安室"));
    }

    /** J53: a resident has no "+", and a swiped delete is refused by the server; the number stays. */
    @Test
    public void residentCannotAddAndIsRefusedDelete() {
        PropertyPhoneActivity phones = open(OWNER);
        assertTrue(Host.runUntil(() -> list(phones).getAdapter().getItemCount() == 2, 5_000));
        // The add icon is hidden for a resident, so `addPhone` could not open its dialog here.
        assertEquals(View.GONE, phones.findViewById(R.id.title_iv_function).getVisibility());
        swipeDelete(phones, 0);
        // The refusal arrives as a toast from the server's reply, so it is polled rather than read
        // at once.
        assertTrue(Host.runUntil(() -> "没有权限".equals(toast()), 5_000));
        // Gives the app 300 ms to act on the reply, so a wrongly removed row would show in the
        // check below.
        Host.run(300);
        assertEquals("物业服务中心 053280000001;保安室 053280000002;", rows(phones));
        assertNotNull(held("物业服务中心"));
    }

    /**
     * Linear search of the live server state on each call; returns the first exact name match, or
     * null.
     */
    private PhoneRoutes.Phone held(String name) {
        for (PhoneRoutes.Phone p : PhoneRoutes.phones(server.state())) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    private static void addPhone(Activity phones, String name, String number, int priority) {
        // Tapping the title icon opens the add dialog, which is taken to be the latest dialog
        // shown.
        click(phones, R.id.title_iv_function);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // `find` walks the tree depth-first in child order, so the first EditText is the name and
        // the second the number.
        List<View> edits = FragmentPropertyTest.find(root, EditText.class);
        ((EditText) edits.get(0)).setText(name);
        ((EditText) edits.get(1)).setText(number);
        ((NumberPicker) FragmentPropertyTest.find(root, NumberPicker.class).get(0)).setValue(priority);
        View submit = null;
        for (View v : FragmentPropertyTest.find(root, TextView.class)) {
            if ("确定".contentEquals(((TextView) v).getText())) {
                submit = v;
            }
        }
        assertNotNull(submit);
        click(submit);
        // A failed check keeps the dialog open; dismissing it leaves no dialog up before the next
        // call.
        if (!dialog.isShowing()) {
            return;
        }
        dialog.dismiss();
    }
}
