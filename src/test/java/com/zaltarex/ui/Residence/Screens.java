package com.zaltarex.ui.Residence;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.ui.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/** Test helper for the community jobs (J57-J66): finding what a screen shows and tapping it. */
abstract class Screens extends AppTest {

    /** Logs in, opens the community tab (2) and there the tab at index tab (0 要闻, 1 提案, 2 投票, 3 公告). */
    protected MainActivity community(String phone, int tab) {
        MainActivity main = login(phone);
        click(((LinearLayout) main.findViewById(R.id.main_tabLayout)).getChildAt(2));
        click(((LinearLayout) main.findViewById(R.id.residence_tab)).getChildAt(tab));
        Host.run(300);
        return main;
    }

    /** Runs the app until a shown TextView under root has this text; returns it. */
    protected static TextView waitText(View root, String text) {
        TextView[] found = new TextView[1];
        assertTrue("not shown: " + text, Host.runUntil(() -> (found[0] = find(root, text)) != null, 10_000));
        return found[0];
    }

    /** The shown TextView under root with this text, or null; lists are scrolled to bring rows in. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = find(group.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
            if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
                RecyclerView list = (RecyclerView) root;
                for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
                    scroll(list, p);
                    for (int i = 0; i < list.getChildCount(); i++) {
                        TextView t = find(list.getChildAt(i), text);
                        if (t != null) {
                            return t;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Scrolls the list to show row p. */
    protected static void scroll(RecyclerView list, int p) {
        list.scrollToPosition(p);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** The nearest view above v (v included) that holds a view with this id: a row of a list. */
    protected static View rowOf(View v, int id) {
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The row of a list that holds v. */
    protected static View item(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The text of the view with this id in the row that shows text. */
    protected static String textIn(View root, String text, int id) {
        return ((TextView) rowOf(waitText(root, text), id).findViewById(id)).getText().toString();
    }

    /** Taps the view with this id in the row that shows text. */
    protected static void tapIn(View root, String text, int id) {
        click(rowOf(waitText(root, text), id).findViewById(id));
        Host.run(200);
    }

    /** Picks this item on the action sheet shown last. */
    protected static void pickSheet(String item) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((ViewGroup) find(sheet.getWindow().getDecorView(), "取消").getParent()).getChildAt(1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        Host.run(300);
    }

    protected static View content(Activity a) {
        return a.findViewById(android.R.id.content);
    }
}
