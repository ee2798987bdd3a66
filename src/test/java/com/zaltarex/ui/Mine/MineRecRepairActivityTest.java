/*
 * Logs in as property staff, opens the repair-handling screen from Mine and drives its three pages
 * (waiting, in progress, done), each a fragment whose list is read through the activity's fragment
 * manager. Every accept, refuse or finish is confirmed in an alert dialog, then checked by its
 * toast, by the page lists and by the order's status in the server's repair store.
 */
package com.zaltarex.ui.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.RepairRoutes;
import com.zaltarex.ui.FragmentPropertyTest;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Mine.repair.FragmentDoneRepair;
import com.zaltarex.ui.Mine.repair.FragmentGoingRepair;
import com.zaltarex.ui.Mine.repair.FragmentWaitingRepair;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J50: property staff handle the repair orders of the community. */
public class MineRecRepairActivityTest extends AppTest {

    /**
     * Joins the row texts of the given page's list; every page uses the same list id, so the page
     * class decides which fragment is read.
     */
    private static String texts(Activity a, Class<? extends Fragment> page) {
        for (Fragment f : ((MineRecRepairActivity) a).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return FragmentPropertyTest.rowTexts(f.getView().findViewById(R.id.rec_repair_waiting_list), R.id.expandable_text);
            }
        }
        // Returned instead of failing, so a polling wait can go on until the page's fragment
        // exists.
        return "(page not made)";
    }

    private static View row(Activity a, Class<? extends Fragment> page, String text) {
        for (Fragment f : ((MineRecRepairActivity) a).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return FragmentPropertyTest.rowWith(f.getView().findViewById(R.id.rec_repair_waiting_list), R.id.expandable_text, text);
            }
        }
        // Unlike texts, a missing page fails at once here, since a row is only looked up after its
        // page has been seen loaded.
        throw new AssertionError("page not made");
    }

    private int status(int id) {
        for (RepairRoutes.Repair r : RepairRoutes.repairs(server.state())) {
            if (r.id == id) {
                return r.status;
            }
        }
        // -1 marks an id absent from the server's repair list.
        return -1;
    }

    private static void confirm() {
        // Takes the most recent alert dialog, the one opened by the last accept, refuse or finish
        // tap.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** J50: waiting, in progress and done lists of zone 1; accept, refuse and finish after confirming; call the resident. */
    @Test
    public void staffAcceptsRefusesFinishesAndCalls() {
        MainActivity main = login(STAFF);
        FragmentPropertyTest.openTab(main, 4);
        // Staff reach the handling screen from Mine, while the row for a resident's own repairs is
        // hidden.
        assertEquals(View.GONE, main.findViewById(R.id.mine_user_info_ll_repair).getVisibility());
        click(main, R.id.mine_user_info_tv_rec_repair);
        Activity rec = Host.nextScreen(2_000);
        assertTrue(rec instanceof MineRecRepairActivity);
        assertTrue(Host.runUntil(() -> texts(rec, FragmentWaitingRepair.class).equals("厨房水管漏水;空调外机滴水;"), 5_000));
        assertTrue(Host.runUntil(() -> texts(rec, FragmentGoingRepair.class).equals("楼道灯不亮;"), 5_000));

        // call the resident: refused without CALL_PHONE, then the dialler
        View waiting = row(rec, FragmentWaitingRepair.class, "厨房水管漏水");
        click(waiting.findViewById(R.id.rec_repair_waiting_phone));
        // Without CALL_PHONE granted, the tap only shows a toast; once it is granted, the same tap
        // starts an ACTION_CALL intent to the resident's number.
        assertEquals("没有权限，请重新设置", toast());
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(waiting.findViewById(R.id.rec_repair_waiting_phone));
        Intent call = shadowOf(rec).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());

        // accept → in progress
        click(waiting.findViewById(R.id.accept_repair_btn));
        confirm();
        assertTrue(Host.runUntil(() -> "接单成功".equals(toast()), 5_000));
        assertEquals("空调外机滴水;", texts(rec, FragmentWaitingRepair.class));
        assertEquals("楼道灯不亮;厨房水管漏水;", texts(rec, FragmentGoingRepair.class));
        // Accepting 厨房水管漏水, order 1, moves it from the waiting list to the end of the in-progress
        // list.
        assertEquals(4, status(1));

        // refuse → off the lists
        click(row(rec, FragmentWaitingRepair.class, "空调外机滴水").findViewById(R.id.reject_repair_btn));
        confirm();
        assertTrue(Host.runUntil(() -> "已拒绝该单".equals(toast()), 5_000));
        assertEquals("", texts(rec, FragmentWaitingRepair.class));
        // Refusing 空调外机滴水, order 6, leaves the waiting list empty and puts the order on neither of
        // the other lists.
        assertEquals(6, status(6));

        // finish → done
        click(((ViewGroup) rec.findViewById(R.id.property_repair_sc_mail)).getChildAt(2));
        // Tab 2 is the done page; it is opened before anything is finished, so its fragment and
        // list exist when they are read later.
        assertTrue(Host.runUntil(() -> texts(rec, FragmentDoneRepair.class).equals("卫生间门锁坏了;"), 5_000));
        // Tab 1 returns to the in-progress page, where the accepted order now sits.
        click(((ViewGroup) rec.findViewById(R.id.property_repair_sc_mail)).getChildAt(1));
        click(row(rec, FragmentGoingRepair.class, "厨房水管漏水").findViewById(R.id.finish_repair_btn));
        confirm();
        assertTrue(Host.runUntil(() -> "提交成功".equals(toast()), 5_000));
        assertEquals("楼道灯不亮;", texts(rec, FragmentGoingRepair.class));
        assertEquals("卫生间门锁坏了;厨房水管漏水;", texts(rec, FragmentDoneRepair.class));
        // Finishing 厨房水管漏水 moves it from in progress to the end of the done list, and order 1 now
        // has status 5.
        assertEquals(5, status(1));
    }
}
