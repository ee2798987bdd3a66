package com.zaltarex.ui.Property;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Test helper for the J40-J47 tests: taps on the Property grid and reads list rows. */
final class Screens {

    private Screens() {
    }

    /** The user has granted the app storage, location and camera access (the host's permission screen). */
    static void grantPermissions() {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    /** Taps the Property tab, then the grid tile with this code, and returns the screen it opens. */
    static Activity openFromPropertyGrid(MainActivity main, String code) {
        LinearLayout tabs = main.findViewById(R.id.main_tabLayout);
        tabs.getChildAt(1).performClick();
        Host.run(200);
        AdapterView<?> grid = main.findViewById(R.id.property_gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (code.equals(String.valueOf(((TextView) cell.findViewById(R.id.tv_code)).getText()))) {
                grid.performItemClick(cell, i, grid.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return Host.nextScreen(2_000);
            }
        }
        throw new AssertionError("no tile " + code);
    }

    /** Taps the item with this text in the list of the dialog shown last (an action sheet). */
    static void pickInSheet(String item) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Taps the view showing this text in the view tree. */
    static void tapText(View root, String text) {
        for (TextView v : find(root, TextView.class)) {
            if (text.equals(String.valueOf(v.getText()))) {
                assertTrue(v.performClick());
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no view " + text);
    }

    /** The views of this class in the tree, in drawing order. */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The text of the view with this id in each row the list shows (its header rows have none). */
    static List<String> column(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView) {
                texts.add(String.valueOf(((TextView) v).getText()));
            }
        }
        return texts;
    }

    /** Taps row n (from 0, after the list's header) of the list. */
    static void tapRow(RecyclerView list, int n) {
        column(list, View.NO_ID);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(n + 1);
        assertTrue("no row " + n, holder != null && holder.itemView.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
