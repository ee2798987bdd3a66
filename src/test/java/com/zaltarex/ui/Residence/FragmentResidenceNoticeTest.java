/*
 * Runs the owners'-committee announcement flow as the staff user and as the owner. It covers
 * publishing through the composer, listing, sharing, loading a second page, deleting, and hiding
 * controls without the permissions. Results are checked through toasts, list rows and the feeds in
 * the server state. The publish helper fills the title and body, presses send and returns the
 * composer, so callers can finish it or wait for it to close.
 */
package com.zaltarex.ui.Residence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.FeedRoutes;
import com.zaltarex.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J64: owners'-committee announcements: publish, list, share, delete. */
public class FragmentResidenceNoticeTest extends Screens {

    /**
     * Needs the main screen to show its add button. The returned composer stays open when the
     * input is refused.
     */
    private static Activity publish(MainActivity main, String title, String text) {
        click(main, R.id.residence_iv_add);
        Activity add = Host.nextScreen(5_000);
        assertTrue(add instanceof AddNoveltyActivity);
        ((EditText) add.findViewById(R.id.add_novelty_et_title)).setText(title);
        ((EditText) add.findViewById(R.id.add_novelty_et_content)).setText(text);
        click(add, R.id.common_btn_function);
        return add;
    }

    /**
     * J64: the staff user publishes two announcements through "+" (J36, category 24; an empty title is
     * refused), both are listed; share goes to the share stand-in; one is deleted after confirming.
     */
    @Test
    public void publishListShareAndDelete() {
        MainActivity main = community(STAFF, 3);
        View list = content(main);
        Activity add = publish(main, "", "无标题");
        assertEquals("请输入公告标题", toast());
        // An empty title is refused with the composer still open, so the test finishes it before
        // the next publish opens another.
        add.finish();
        publish(main, "业委会换届选举通知", "本月底进行业委会换届选举");
        assertTrue(Host.runUntil(() -> "业委会公告发布成功".equals(toast()), 10_000));
        publish(main, "公共收益公示", "第四季度公共收益已公示");
        waitText(list, "业委会换届选举通知");
        waitText(list, "公共收益公示");
        // The stored announcement has categoryId 6, and its id is kept to confirm the delete on
        // the server.
        FeedRoutes.Feed posted = FeedRoutes.feeds(server.state()).stream().filter(f -> "公共收益公示".equals(f.title)).findFirst().get();
        assertEquals(6, posted.categoryId);

        tapIn(list, "业委会换届选举通知", R.id.announce_iv_share);
        assertEquals("分享失败", toast());

        // nine more make a second page, which scrolling to the end loads; the delete below is made there
        for (int i = 1; i <= 9; i++) {
            Activity more = publish(main, "公告" + i, "内容" + i);
            // Each composer must finish before the next opens, so the nine posts are stored one by
            // one, making eleven published here.
            assertTrue(Host.runUntil(more::isFinishing, 10_000));
        }
        waitText(list, "公告9");
        RecyclerView rows = main.findViewById(R.id.residence_announce_list);
        // Scrolling to the last row loads the second page, where 公共收益公示 now sits for tapIn to
        // find.
        scroll(rows, rows.getAdapter().getItemCount() - 1);
        Host.run(100);
        tapIn(list, "公共收益公示", R.id.announce_iv_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.runUntil(() -> "业委会公告删除成功".equals(toast()), 10_000));
        // The delete is checked twice: no stored feed keeps the id, and the row leaves the list
        // while the other announcement stays.
        assertTrue(FeedRoutes.feeds(server.state()).stream().noneMatch(f -> f.id == posted.id));
        assertTrue(Host.runUntil(() -> find(list, "公共收益公示") == null, 10_000));
        waitText(list, "业委会换届选举通知");
    }

    /** J64: without saveYwhAnnounce and delYwhAnnounce the owner gets neither "+" nor delete. */
    @Test
    public void noPublishOrDeleteWithoutThePermissions() {
        MainActivity staff = community(STAFF, 3);
        // The staff user publishes first, so the owner has a row whose delete control can be
        // inspected.
        publish(staff, "停水通知", "周五停水");
        assertTrue(Host.runUntil(() -> "业委会公告发布成功".equals(toast()), 10_000));
        MainActivity main = community(OWNER, 3);
        // The add button is INVISIBLE, which keeps its layout space, while the row's delete is
        // GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.residence_iv_add).getVisibility());
        View delete = rowOf(waitText(content(main), "停水通知"), R.id.announce_iv_delete).findViewById(R.id.announce_iv_delete);
        assertEquals(View.GONE, delete.getVisibility());
    }
}
