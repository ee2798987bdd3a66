package com.zaltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J56: the Property tab's services that are not open yet, and a module the community switched off. */
public class FragmentPropertyTest extends AppTest {

    /** Taps tab n of MainActivity (1 = Property, 4 = Mine). */
    public static void openTab(MainActivity main, int n) {
        click(((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(n));
        Host.run(200);
        forgetStarted();
    }

    /** Drops what the app asked to start so far (e.g. a permission request), which the test does not look for. */
    public static void forgetStarted() {
        while (shadowOf(Host.app()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Taps the item of this grid whose code is given, as a finger on the cell does. */
    public static void tapGrid(Activity activity, int gridId, String code) {
        GridView grid = activity.findViewById(gridId);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, grid);
            if (code.equals(((TextView) cell.findViewById(R.id.tv_code)).getText().toString())) {
                grid.performItemClick(cell, i, adapter.getItemId(i));
                Host.run(100);
                return;
            }
        }
        throw new AssertionError("no grid item " + code);
    }

    /** The views of this class under root, in layout order. */
    public static List<View> find(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Lays the list out on a tall screen and returns its rows that hold a view with this id. */
    public static List<View> rows(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The text of the view with this id in each row, each followed by ";". */
    public static String rowTexts(RecyclerView list, int id) {
        StringBuilder s = new StringBuilder();
        for (View row : rows(list, id)) {
            s.append(((TextView) row.findViewById(id)).getText()).append(';');
        }
        return s.toString();
    }

    /** The row whose view with this id shows this text. */
    public static View rowWith(RecyclerView list, int id, String text) {
        for (View row : rows(list, id)) {
            if (text.contentEquals(((TextView) row.findViewById(id)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + rowTexts(list, id));
    }

    /**
     * J56: home repair, power, water, housekeeping and laundry only say they are being tested; a switched-off module says so
     * (and J55: b12 off hides the car row); in 山景小区, the owner's other community, the seed has switched 物业公告 off.
     */
    @Test
    public void servicesNotOpenToastAndSwitchedOffModuleIsRefused() {
        server.state().disableModule(1, "b12");
        MainActivity main = login(OWNER);
        openTab(main, 4);
        assertEquals(View.GONE, main.findViewById(R.id.mine_user_info_ll_mine_car).getVisibility());
        openTab(main, 1);
        Object[][] notOpen = {{R.id.property_gridview2, "b13"}, {R.id.property_gridview_money, "b1003"},
                {R.id.property_gridview_money, "b17"}, {R.id.property_gridview3, "b14"}, {R.id.property_gridview3, "b15"}};
        for (Object[] item : notOpen) {
            ShadowToast.reset();
            tapGrid(main, (Integer) item[0], (String) item[1]);
            assertEquals((String) item[1], "测试中敬请期待", toast());
            assertNull(shadowOf(Host.app()).getNextStartedActivity());
        }
        ShadowToast.reset();
        tapGrid(main, R.id.property_gridview_car, "b12");
        assertEquals("本小区暂未开放此功能", toast());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        openTab(main, 0);
        click(main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.title_rl_title));
        RecyclerView zones = shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        assertTrue(Host.runUntil(() -> zones.getChildCount() == 2, 5_000));
        click(zones.getChildAt(1));
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast("切换成功"), 5_000));
        openTab(main, 1);
        tapGrid(main, R.id.property_gridview, "b02");
        assertEquals("本小区暂未开放此功能", toast());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }
}
