/*
 * Drives the community news list against the test server: it likes a post and takes the like back,
 * opens another post's detail, then publishes two items through the composer. Each change is
 * checked both on screen and in the stored feeds, which the feed helper finds by their text.
 */
package com.zaltarex.ui.Residence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.FeedRoutes;
import com.zaltarex.ui.MainActivity;

import org.junit.Test;

/** J57: community news (小区要闻, FragmentFeedCommon 21): the list, like, detail and "+" to post. */
public class CommunityNewsTest extends Screens {

    /**
     * Returns the first stored feed whose text equals the argument, or null. Calling equals on the
     * argument skips feeds with null text instead of throwing.
     */
    private FeedRoutes.Feed feed(String text) {
        return FeedRoutes.feeds(server.state()).stream().filter(f -> text.equals(f.text)).findFirst().orElse(null);
    }

    /**
     * J57: the owner likes a neighbour's news (1 → 2) and takes it back (2 → 1), opens another's detail,
     * then posts two news items through "+" (J36, category 21; empty text refused); they are stored as news and listed.
     */
    @Test
    public void likeOpenAndPostNews() {
        MainActivity main = community(OWNER, 0);
        // The third fragment in the activity's manager supplies the news list view that the like
        // and tap steps search.
        View news = main.getSupportFragmentManager().getFragments().get(2).getView();
        String rose = "小区花园的月季开了，欢迎大家来看";
        assertEquals("1", textIn(news, rose, R.id.feed_common_tv_likenum));
        tapIn(news, rose, R.id.feed_common_like);
        // The test waits for the like to reach the server, then runs the host 1.5 s more so the
        // row's count can redraw before it is read.
        assertTrue(Host.runUntil(() -> feed(rose).likes.contains(1), 10_000));
        Host.run(1_500);
        assertEquals("2", textIn(news, rose, R.id.feed_common_tv_likenum));
        tapIn(news, rose, R.id.feed_common_like);
        assertTrue(Host.runUntil(() -> !feed(rose).likes.contains(1), 10_000));
        Host.run(1_500);
        assertEquals("1", textIn(news, rose, R.id.feed_common_tv_likenum));

        click(item(waitText(news, "周六上午在中心广场组织义诊")));
        Activity detail = Host.nextScreen(5_000);
        assertTrue(detail instanceof FeedDetailActivity);
        waitText(content(detail), "几点开始？");
        detail.finish();

        click(main, R.id.residence_iv_add);
        Activity add = Host.nextScreen(5_000);
        assertTrue(add instanceof AddNoveltyActivity);
        // The composer gets category extra 21, while the stored post checked below has categoryId
        // 1.
        assertEquals(21, add.getIntent().getIntExtra("category", 0));
        click(add, R.id.common_btn_function);
        assertEquals("请输入内容或添加图片", toast());
        ((EditText) add.findViewById(R.id.add_novelty_et_content)).setText("东门的路灯修好了");
        click(add, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "新鲜事发布成功".equals(toast()), 10_000));
        assertEquals(1, feed("东门的路灯修好了").categoryId);
        assertEquals(1, feed("东门的路灯修好了").userId);
        waitText(news, "东门的路灯修好了");

        click(main, R.id.residence_iv_add);
        add = Host.nextScreen(5_000);
        ((EditText) add.findViewById(R.id.add_novelty_et_content)).setText("周日上午有跳蚤市场");
        click(add, R.id.common_btn_function);
        // Both posts must stay listed, so the second publish adds a row rather than replacing the
        // first.
        waitText(news, "周日上午有跳蚤市场");
        waitText(news, "东门的路灯修好了");
    }
}
