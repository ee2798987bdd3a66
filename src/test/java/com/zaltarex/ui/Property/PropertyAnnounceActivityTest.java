/*
 * Drives the staff path through property announcements: open the list from the Property tab,
 * publish through the add screen, then share one row and delete another. Each step is checked
 * twice, once on screen through titles, which reads the visible list rows, and once on the server
 * through held, which reads the stored feeds in server.state(). publish is the only way anything
 * is written, and it ends with the add screen closed, so each call starts again from the list.
 */
package com.zaltarex.ui.Property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.FeedRoutes;
import com.zaltarex.ui.FragmentPropertyTest;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Residence.AddNoveltyActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** J51: property announcements: publish with saveAnnounce, list, share, delete with delAnnounce. */
public class PropertyAnnounceActivityTest extends AppTest {

    /**
     * Returns the row titles as one joined string, compared below in forms such as "电梯维保;停水通知;",
     * where the newest announcement comes first.
     */
    private static String titles(Activity a) {
        return FragmentPropertyTest.rowTexts(a.findViewById(R.id.property_announce_list), R.id.announce_tv_title);
    }

    /**
     * The caller must be on the list screen: the function icon there is what opens
     * AddNoveltyActivity.
     */
    private static void publish(Activity list, String title, String text) {
        click(list, R.id.title_iv_function);
        Activity add = Host.nextScreen(1_000);
        assertTrue(add instanceof AddNoveltyActivity);
        type(add, R.id.add_novelty_et_title, title);
        type(add, R.id.add_novelty_et_content, text);
        click(add, R.id.title_tv_function);
        // A non-empty title is accepted, and the add screen finishes by itself within five
        // seconds. An empty title is refused with a toast and the screen stays open, so it is
        // closed by hand to get back to the list.
        if (!title.isEmpty()) {
            assertTrue(Host.runUntil(add::isFinishing, 5_000));
        } else {
            add.finish();
        }
    }

    /** J51: staff publish two announcements ("+", J36 category 12; an empty title is refused), share one, delete one after confirming. */
    @Test
    public void staffPublishesSharesAndDeletes() {
        MainActivity main = login(STAFF);
        FragmentPropertyTest.openTab(main, 1);
        FragmentPropertyTest.tapGrid(main, R.id.property_gridview, "b02");
        Activity list = Host.nextScreen(2_000);
        assertTrue(list instanceof PropertyAnnounceActivity);
        // The publish icon shows for staff, and publish depends on it.
        assertEquals(View.VISIBLE, list.findViewById(R.id.title_iv_function).getVisibility());

        // The empty title comes first, so the refusal toast is checked before anything is stored.
        publish(list, "", "没有标题");
        assertEquals("请输入公告标题", toast());
        publish(list, "停水通知", "周三9点至12点停水");
        assertTrue(Host.runUntil(() -> titles(list).equals("停水通知;"), 5_000));
        Host.run(20);
        publish(list, "电梯维保", "本周五电梯维保");
        assertTrue(Host.runUntil(() -> titles(list).equals("电梯维保;停水通知;"), 5_000));
        // held reads the server's state, so these checks cover what was posted, not what the row
        // displays.
        FeedRoutes.Feed lift = held("电梯维保");
        assertEquals(5, lift.categoryId);
        assertEquals("本周五电梯维保", lift.text);

        // share: the link names the announcement; the share stand-in answers that WeChat is not there
        RecyclerView rows = list.findViewById(R.id.property_announce_list);
        View row = FragmentPropertyTest.rowWith(rows, R.id.announce_tv_title, "电梯维保");
        click(row.findViewById(R.id.announce_iv_share));
        Host.run(100);
        assertEquals("分享失败", toast());
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("sharelog");
        // The newest entry under the "sharelog" tag holds the share link, and its query has to
        // carry this feed's id.
        assertTrue(shared.get(shared.size() - 1).msg.contains("?source=app_yzb&uid=sso3&category=1&id=" + lift.id + "&version="));

        // nine more make a second page, which scrolling to the end loads; delete 停水通知 there after confirming
        for (int i = 1; i <= 9; i++) {
            publish(list, "公告" + i, "内容" + i);
        }
        assertTrue(Host.runUntil(() -> titles(list).startsWith("公告9;"), 5_000));
        // Scrolling to the last adapter position is what asks for the next page.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Host.run(100);
        assertTrue(Host.runUntil(() -> titles(list).endsWith("电梯维保;停水通知;"), 5_000));
        click(FragmentPropertyTest.rowWith(rows, R.id.announce_tv_title, "停水通知").findViewById(R.id.announce_iv_delete));
        // The delete icon only opens a confirmation. Nothing is removed until its positive button
        // is pressed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.runUntil(() -> "物业公告删除成功".equals(toast()), 5_000));
        // The remaining ten titles stay in newest-first order.
        assertTrue(Host.runUntil(() -> titles(list).equals("公告9;公告8;公告7;公告6;公告5;公告4;公告3;公告2;公告1;电梯维保;"), 5_000));
        // null means no stored feed has this title any more, so the delete reached the server.
        assertEquals(null, held("停水通知"));
    }

    /**
     * Scans the server's feeds for an exact title match and returns the first one found, or null
     * if there is none.
     */
    private FeedRoutes.Feed held(String title) {
        for (FeedRoutes.Feed f : FeedRoutes.feeds(server.state())) {
            if (title.equals(f.title)) {
                return f;
            }
        }
        return null;
    }
}
