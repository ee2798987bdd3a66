/*
 * Taps the Property tab's grid tiles b04, b05 and b08 to open FeedCommonActivity lists, and posts
 * through AddNoveltyActivity. Each step is checked twice: in the rows shown on screen, and in the
 * feeds held in the server state. shows scans the visible post rows for an exact text, held finds
 * the matching server feed, and post goes through the "+" composer.
 */
package com.zaltarex.ui.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.FeedRoutes;
import com.zaltarex.ui.FragmentPropertyTest;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Residence.AddNoveltyActivity;
import com.zaltarex.ui.Residence.FeedDetailActivity;

import org.junit.Test;

/** J52: praise, complaint and suggestion lists of the Property tab (FeedCommonActivity 14/15/16). */
public class FeedCommonActivityPropertyTest extends AppTest {

    /**
     * Fails unless the tapped tile opens a FeedCommonActivity within 2 s with exactly this title.
     */
    private static Activity open(MainActivity main, String code, String title) {
        FragmentPropertyTest.tapGrid(main, R.id.property_gridview, code);
        Activity list = Host.nextScreen(2_000);
        assertTrue(list instanceof FeedCommonActivity);
        assertEquals(title, ((TextView) list.findViewById(R.id.title_tv_title)).getText().toString());
        return list;
    }

    /** Whether some row of the list shows this text. */
    private static boolean shows(Activity list, String text) {
        RecyclerView rows = list.findViewById(R.id.fragment_feed_common_list);
        // Only rows that contain a like button count as post rows; contentEquals compares by
        // characters, so styled text still matches.
        for (View row : FragmentPropertyTest.rows(rows, R.id.feed_common_like)) {
            for (View t : FragmentPropertyTest.find(row, TextView.class)) {
                if (text.contentEquals(((TextView) t).getText())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void post(Activity list, String text) {
        click(list, R.id.title_iv_function);
        Activity add = Host.nextScreen(1_000);
        assertTrue(add instanceof AddNoveltyActivity);
        type(add, R.id.add_novelty_et_content, text);
        click(add, R.id.title_tv_function);
        // An empty post keeps the composer open and only shows a toast, so the test closes it
        // itself; a non-empty post must finish the composer within 5 s.
        if (!text.isEmpty()) {
            assertTrue(Host.runUntil(add::isFinishing, 5_000));
        } else {
            add.finish();
        }
    }

    /**
     * Returns the first server feed whose text matches exactly, or null if there is none.
     */
    private FeedRoutes.Feed held(String text) {
        for (FeedRoutes.Feed f : FeedRoutes.feeds(server.state())) {
            if (text.equals(f.text)) {
                return f;
            }
        }
        return null;
    }

    /** J52: praise list with its seeded post, like it and open its detail; "+" posts praise (empty refused), a complaint and a suggestion, each listed in its own category. */
    @Test
    public void praiseComplaintAndSuggestion() {
        MainActivity main = login(OWNER);
        FragmentPropertyTest.openTab(main, 1);
        Activity praise = open(main, "b04", "表扬物业");
        assertTrue(Host.runUntil(() -> shows(praise, "感谢保安师傅帮忙搬家具"), 5_000));
        RecyclerView rows = praise.findViewById(R.id.fragment_feed_common_list);
        click(FragmentPropertyTest.rows(rows, R.id.feed_common_like).get(0).findViewById(R.id.feed_common_like));
        // User 1 is the logged-in owner; the like counts only once the server's like list holds
        // that id.
        assertTrue(Host.runUntil(() -> held("感谢保安师傅帮忙搬家具").likes.contains(1), 5_000));
        click(FragmentPropertyTest.rows(rows, R.id.feed_common_like).get(0));
        Activity detail = Host.nextScreen(2_000);
        assertTrue(detail instanceof FeedDetailActivity);
        detail.finish();

        // The empty post must be refused with the add_feed_context_validate message.
        post(praise, "");
        assertEquals(praise.getString(R.string.add_feed_context_validate), toast());
        post(praise, "物业维修很及时");
        assertTrue(Host.runUntil(() -> shows(praise, "物业维修很及时"), 5_000));
        // Categories follow the tiles: praise stores 2, complaint 3 and suggestion 4.
        assertEquals(2, held("物业维修很及时").categoryId);
        praise.finish();

        Activity complaint = open(main, "b05", "批评物业");
        post(complaint, "楼下夜里施工太吵");
        assertTrue(Host.runUntil(() -> shows(complaint, "楼下夜里施工太吵"), 5_000));
        assertEquals(3, held("楼下夜里施工太吵").categoryId);
        // The complaint list must not show the praise post, because each list is filtered by its
        // own category.
        assertTrue(!shows(complaint, "物业维修很及时"));
        complaint.finish();

        // The suggestion list's title comes from a string resource, not a literal.
        Activity suggestion = open(main, "b08", main.getString(R.string.property_suggest));
        post(suggestion, "建议增加快递柜");
        assertTrue(Host.runUntil(() -> shows(suggestion, "建议增加快递柜"), 5_000));
        assertEquals(4, held("建议增加快递柜").categoryId);
    }
}
