package com.zaltarex.ui.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.cache.CacheDbManager;
import com.zaltarex.server.FeedRoutes;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Property.PropertyPassportActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** J33 the home page, J34 likes, J37 my posts, J38 the bell. */
public class FragmentFeedCommonTest extends AppTest {

    /** Home tab rows: refresh header, banner, quick grid, middle adverts, then the posts. */
    public static final int FIRST_POST = 4;

    /**
     * J33: the banner and middle adverts of the user's community, its posts newest first with their
     * photos, paging to "no more"; taps on a banner advert (short code → AdvertActionActivity, http →
     * browser), the first middle advert (the mall tab) and a grid tile; a switched-off module gives its message.
     */
    @Test
    public void j33HomeShowsAdvertsPostsAndOpensWhatTheyName() {
        server.state().disableModule(1, "b12");
        MainActivity main = login(OWNER);
        RecyclerView list = main.findViewById(R.id.fragment_feed_common_list);
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 7, 5_000));
        assertEquals("娜娜", row(list, FIRST_POST).get(0));
        assertTrue(row(list, FIRST_POST).contains("小区花园的月季开了，欢迎大家来看"));
        assertTrue(row(list, FIRST_POST + 1).contains("周六上午在中心广场组织义诊"));
        // the second page is empty (204): the list says there is no more
        assertTrue(Host.runUntil(() -> row(list, 6) != null && row(list, 6).contains("没有更多了"), 3_000));
        // the first post's two photos, from the picture store
        ViewGroup photos = header(list, FIRST_POST).findViewById(R.id.feed_common_ngl_images);
        assertEquals(2, photos.getChildCount());
        assertTrue(Host.runUntil(() -> loaded(photos.getChildAt(0)) && loaded(photos.getChildAt(1)), 5_000));

        // banner: zone 1's two adverts by priority; the middle slots all show
        ViewPager banner = (ViewPager) ((ViewGroup) header(list, 1).findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        View middle = header(list, 3);
        assertEquals(View.VISIBLE, middle.findViewById(R.id.middle_ads_3).getVisibility());
        // the banner list is cached under its own key (it held the middle adverts before)
        String cached = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Advert_List").getContent();
        assertTrue(cached.contains("\"a1\"") && !cached.contains("\"m1\""));

        // the splash and smart-lock adverts are stored once their pictures have downloaded
        android.content.SharedPreferences sp = Host.app().getSharedPreferences("login", 0);
        assertTrue(Host.runUntil(() -> sp.getString("smartLockAds", "").contains("\"k1\""), 5_000));
        assertTrue(Host.runUntil(() -> "101".equals(sp.getString("afterClick", "")), 5_000));

        click(banner.getChildAt(0));
        Intent web = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://news.sample-app.example/spring.html", web.getDataString());
        click(banner.getChildAt(1));
        Activity advert = Host.nextScreen(2_000);
        assertTrue(advert instanceof AdvertActionActivity);
        assertEquals(103, advert.getIntent().getIntExtra("category", 0));

        // quick grid: 访客 opens its screen; 洗车 (b12, switched off) gives the message
        ViewGroup grid = header(list, 2).findViewById(R.id.discovery_gridview);
        clickTile(grid, "访客");
        assertTrue(Host.nextScreen(2_000) instanceof PropertyPassportActivity);
        clickTile(grid, "洗车");
        assertEquals("本小区暂未开放此功能", toast());

        // the first middle advert (priority 1) opens its link in the mall tab
        click(header(list, 3).findViewById(R.id.middle_ads_1));
        Host.run(100);
        assertEquals(3, ((CommonTabLayout) main.findViewById(R.id.main_tabLayout)).getCurrentTab());
    }

    /**
     * J34: like and unlike a neighbour's post from the home feed (a refused like rolls back), then
     * unlike another from its detail; the shown count follows the stand-in's, and so does the
     * detail's like list.
     */
    @Test
    public void j34LikeAndUnlikeFromTheFeedAndTheDetail() {
        MainActivity main = login(OWNER);
        RecyclerView list = main.findViewById(R.id.fragment_feed_common_list);
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 7, 5_000));
        View post = header(list, FIRST_POST);
        TextView count = post.findViewById(R.id.feed_common_tv_likenum);
        assertEquals("1", count.getText().toString());

        click(post.findViewById(R.id.feed_common_like));
        assertTrue(Host.runUntil(() -> likes(1).contains(1), 3_000));
        Host.run(200);
        assertEquals("2", header(list, FIRST_POST).<TextView>findViewById(R.id.feed_common_tv_likenum).getText().toString());
        click(header(list, FIRST_POST).findViewById(R.id.feed_common_like));
        assertTrue(Host.runUntil(() -> !likes(1).contains(1), 3_000));
        Host.run(200);
        assertEquals("1", header(list, FIRST_POST).<TextView>findViewById(R.id.feed_common_tv_likenum).getText().toString());
        // the post is gone from the server meanwhile: the like is refused and the count rolls back
        FeedRoutes.delete(server.state(), 1);
        click(header(list, FIRST_POST).findViewById(R.id.feed_common_like));
        assertTrue(Host.runUntil(() -> "动态不存在".equals(toast()), 3_000));
        assertEquals("1", header(list, FIRST_POST).<TextView>findViewById(R.id.feed_common_tv_likenum).getText().toString());

        // the second post (liked by 老王 and 娜娜 in the seed): unlike it from its detail
        click(header(list, FIRST_POST + 1));
        Activity detail = Host.nextScreen(2_000);
        RecyclerView comments = detail.findViewById(R.id.activity_feed_detail_list);
        assertTrue(Host.runUntil(() -> texts(header(comments, 2)).contains("赞 2"), 3_000));
        click(header(comments, 1).findViewById(R.id.discovery_novelty_like));
        assertTrue(Host.runUntil(() -> texts(header(comments, 2)).contains("赞 1"), 3_000));
        assertEquals(java.util.Collections.singletonList(2), likes(2));
        assertTrue(Host.runUntil(() -> row(comments, 3) != null && row(comments, 3).contains("娜娜"), 3_000));
    }

    /**
     * J37: Mine → my posts (only mine, from any community); "+" opens the composer for category 45;
     * J35: deleting my post from its detail.
     */
    @Test
    public void j37MyPostsFromMineAndThePlusButton() {
        MainActivity main = login(OWNER);
        ViewGroup tabs = main.findViewById(R.id.main_tabLayout);
        click(tabs.getChildAt(4));
        click(main, R.id.mine_user_info_tv_novelty);
        Activity mine = Host.nextScreen(2_000);
        assertTrue(mine instanceof FeedCommonActivity);
        RecyclerView list = mine.findViewById(R.id.fragment_feed_common_list);
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 3, 5_000));
        assertTrue(row(list, 1).contains("山景小区的邻居们好"));
        assertTrue(texts(mine.getWindow().getDecorView()).contains("新鲜事"));

        click(mine, R.id.title_iv_function);
        Activity add = Host.nextScreen(2_000);
        assertEquals(45, add.getIntent().getIntExtra("category", 0));
        add.finish();

        // J35: the author deletes the post from its detail ("删除"); my list drops it
        click(header(list, 1));
        Activity detail = Host.nextScreen(2_000);
        click(detail, R.id.title_tv_function);
        assertTrue(Host.runUntil(() -> "删除成功".equals(toast()), 3_000));
        assertTrue(detail.isFinishing());
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 2, 3_000));
        assertEquals(3, FeedRoutes.feeds(server.state()).size());
    }

    /** J38: the bell shows the user's unread messages (5 for the owner, 1 for the family member) and opens the alerts. */
    @Test
    public void j38BellShowsTheUnreadCountAndOpensTheAlerts() {
        MainActivity family = login(FAMILY);
        assertTrue(Host.runUntil(() -> "1".equals(((TextView) family.findViewById(R.id.rtv_msg_tip)).getText().toString()), 3_000));
        family.finish();
        MainActivity main = login(OWNER);
        assertTrue(Host.runUntil(() -> "5".equals(((TextView) main.findViewById(R.id.rtv_msg_tip)).getText().toString()), 3_000));
        click(main, R.id.title_iv_back);
        Activity bell = Host.nextScreen(2_000);
        assertTrue(bell instanceof com.zaltarex.ui.Message.BellMessageActivity);
        assertTrue(texts(bell.getWindow().getDecorView()).contains("消息"));
    }

    /** The picture shown is one the picture store served (the stand-in's 64-pixel-wide JPEGs). */
    public static boolean loaded(View image) {
        Drawable d = ((ImageView) image).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
    }

    List<Integer> likes(int feedId) {
        for (FeedRoutes.Feed f : FeedRoutes.feeds(server.state())) {
            if (f.id == feedId) {
                return f.likes;
            }
        }
        return null;
    }

    static void clickTile(ViewGroup grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(title)) {
                View tile = grid.getChildAt(i);
                ((android.widget.AdapterView<?>) grid).performItemClick(tile, i, i);
                Host.run(100);
                return;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    public static View header(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.run(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the list's row at this adapter position (scrolled into view). */
    public static List<String> row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.run(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : texts(holder.itemView);
    }

    /** All texts shown under a view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(String.valueOf(((TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
