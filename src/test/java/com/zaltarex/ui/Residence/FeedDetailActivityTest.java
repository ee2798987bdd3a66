/*
 * Exercises a post's detail screen against the test server. One test comments, replies to a tapped
 * comment, deletes the reply and checks that the reply target is cleared. The other seeds more
 * than a page of comments and likes and checks paging on both tabs. Each step is checked on the
 * rows of the detail list and in the stored feed, which the post helper finds by id.
 */
package com.zaltarex.ui.Residence;

import static com.zaltarex.ui.Common.FragmentFeedCommonTest.header;
import static com.zaltarex.ui.Common.FragmentFeedCommonTest.row;
import static com.zaltarex.ui.Common.FragmentFeedCommonTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.FeedRoutes;
import com.zaltarex.ui.Common.FragmentFeedCommonTest;
import com.zaltarex.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J35: a post's detail with its comments and likes. */
public class FeedDetailActivityTest extends AppTest {

    /**
     * J35: from the home feed, a neighbour's post with its photo and comments (a reply shows "回复 X:");
     * an empty comment is refused; a comment and a reply to a tapped comment are stored and
     * listed; deleting my comment after confirming; the next comment is not a reply; the feed row's count follows.
     */
    @Test
    public void j35CommentReplyAndDeleteMyComment() {
        MainActivity main = login(OWNER);
        RecyclerView feed = main.findViewById(R.id.fragment_feed_common_list);
        assertTrue(Host.runUntil(() -> feed.getAdapter().getItemCount() == 7, 5_000));
        click(header(feed, FragmentFeedCommonTest.FIRST_POST + 1));
        Activity detail = Host.nextScreen(2_000);
        assertEquals(View.GONE, detail.findViewById(R.id.title_tv_function).getVisibility());
        RecyclerView list = detail.findViewById(R.id.activity_feed_detail_list);
        // Six rows are 4 fixed rows plus the post's 2 comments, which fill rows 3 and 4. Each new
        // comment adds one row, giving 7 and then 8 below.
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 6, 3_000));
        assertTrue(texts(header(list, 2)).contains("评论 2"));
        assertTrue(row(list, 3).contains("回复 娜娜:九点"));
        assertTrue(row(list, 4).contains("几点开始？"));
        ViewGroup photo = header(list, 1).findViewById(R.id.discovery_novelty_ngl_images);
        assertTrue(Host.runUntil(() -> FragmentFeedCommonTest.loaded(photo.getChildAt(0)), 5_000));

        click(detail, R.id.comment_send);
        assertEquals("请输入评论内容", toast());

        type(detail, R.id.comment_content, "我也去");
        click(detail, R.id.comment_send);
        assertTrue(Host.runUntil(() -> "评论成功".equals(toast()), 3_000));
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 7, 3_000));
        assertTrue(texts(header(list, 2)).contains("评论 3"));
        assertTrue(row(list, 3).contains("我也去"));

        // reply to 娜娜's comment (now the third)
        click(header(list, 5));
        // Newest comments come first: 我也去 takes row 3 and pushes 娜娜's comment to row 5. Tapping it
        // sets the input hint to 回复 followed by the commenter's name.
        assertEquals("回复娜娜", ((EditText) detail.findViewById(R.id.comment_content)).getHint().toString());
        type(detail, R.id.comment_content, "九点见");
        click(detail, R.id.comment_send);
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 8, 3_000));
        // The reply is stored at index 0 of the post's comments, matching its place at row 3 on
        // screen.
        FeedRoutes.Comment reply = post(2).comments.get(0);
        assertEquals(2, reply.replyId);
        assertEquals(1, reply.userId);
        assertTrue(row(list, 3).contains("回复 娜娜:九点见"));

        // delete my reply, after confirming, with the last comment picked to reply to
        click(header(list, 6));
        // Row 6, the last comment, is picked as a reply target before the owner's reply on row 3
        // is deleted. The hint check below shows that this pick is dropped.
        click(header(list, 3).findViewById(R.id.feed_common_delete));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.runUntil(() -> "评论删除成功".equals(toast()), 3_000));
        // Three comments remain: the two seeded ones and 我也去. The header count returns to 评论 3.
        assertEquals(3, post(2).comments.size());
        assertTrue(texts(header(list, 2)).contains("评论 3"));
        assertTrue(row(list, 3).contains("我也去"));

        // the next comment, after the reply and the delete, is not a reply
        assertEquals("评论", ((EditText) detail.findViewById(R.id.comment_content)).getHint().toString());
        type(detail, R.id.comment_content, "好的");
        click(detail, R.id.comment_send);
        // The fourth comment is stored first with replyId 0, so no reply target was carried over.
        assertTrue(Host.runUntil(() -> post(2).comments.size() == 4, 3_000));
        assertEquals(0, post(2).comments.get(0).replyId);

        detail.finish();
        // After a 100 ms run the feed row shows the new comment count, 4.
        Host.run(100);
        assertEquals("4", texts(header(feed, FragmentFeedCommonTest.FIRST_POST + 1).findViewById(R.id.feed_common_tv_commentnum)).get(0));
    }

    /** J35: after more than a page of likes, back on the comments, scrolling to the end brings their next page. */
    @Test
    public void j35CommentsPageOnAfterMoreLikes() {
        int likes;
        // Holds the state's monitor while editing the post. The loop adds 12 comments at the
        // front, with ids 900 to 911 and publish times offset by i, plus 12 likes cycling over
        // user ids 1 to 5.
        synchronized (server.state()) {
            FeedRoutes.Feed post = post(2);
            for (int i = 0; i < 12; i++) {
                FeedRoutes.Comment c = new FeedRoutes.Comment();
                c.id = 900 + i;
                c.userId = 2;
                c.text = "留言" + i;
                c.publishTime = post.publishTime + i;
                post.comments.add(0, c);
                post.likes.add(1 + i % 5);
            }
            // The like count is read after seeding, so it includes any likes the post already had.
            likes = post.likes.size();
        }
        MainActivity main = login(OWNER);
        RecyclerView feed = main.findViewById(R.id.fragment_feed_common_list);
        assertTrue(Host.runUntil(() -> feed.getAdapter().getItemCount() == 7, 5_000));
        click(header(feed, FragmentFeedCommonTest.FIRST_POST + 1));
        Activity detail = Host.nextScreen(2_000);
        RecyclerView list = detail.findViewById(R.id.activity_feed_detail_list);
        // 4 fixed rows plus a first page of 10 of the 14 comments, which are the 2 seeded ones and
        // the 12 added.
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 4 + 10, 3_000));

        click(header(list, 2).findViewById(R.id.item_feed_detail_tv_like_title));
        // The likes tab also opens with a page of 10. Asking for the last row reaches the end,
        // which loads the rest, giving 4 plus all likes.
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 4 + 10, 3_000));
        row(list, list.getAdapter().getItemCount() - 1);
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 4 + likes, 3_000));

        click(header(list, 2).findViewById(R.id.item_feed_detail_tv_comment_title));
        // Back on comments, reaching the end loads the second page, so all 14 fill rows 3 to 16.
        // Row 4 + 13 - 1 = 16 is the last one, 几点开始？.
        Host.run(500);
        row(list, list.getAdapter().getItemCount() - 1);
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 4 + 14, 3_000));
        assertTrue(row(list, 4 + 13 - 1).contains("几点开始？"));
    }

    /**
     * Linear search of the stored feeds by id; returns null when no feed matches.
     */
    FeedRoutes.Feed post(int id) {
        for (FeedRoutes.Feed f : FeedRoutes.feeds(server.state())) {
            if (f.id == id) {
                return f;
            }
        }
        return null;
    }
}
