package com.zaltarex.ui.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.cache.CacheDbManager;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Property.PropertyPassportActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** J33 the home page, J34 likes, J37 my posts, J38 the bell. */
public class FragmentFeedCommonTest extends AppTest {

    /** Home tab rows: refresh header, banner, quick grid, middle adverts, then the posts. */
    static final int FIRST_POST = 4;

    /**
     * J33: the banner and middle adverts of the user's community, its posts newest first, paging
     * to "no more"; taps on a banner advert (short code → AdvertActionActivity, http → browser),
     * a middle advert (the mall tab) and a grid tile; a switched-off module gives its message.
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

        // banner: zone 1's two adverts by priority; the middle slots all show
        ViewPager banner = (ViewPager) ((ViewGroup) header(list, 1).findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        View middle = header(list, 3);
        assertEquals(View.VISIBLE, middle.findViewById(R.id.middle_ads_3).getVisibility());
        // the banner list is cached under its own key (it held the middle adverts before)
        String cached = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Advert_List").getContent();
        assertTrue(cached.contains("\"a1\"") && !cached.contains("\"m1\""));

        click(banner.getChildAt(1));
        Intent web = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://news.sample-app.example/spring.html", web.getDataString());
        click(banner.getChildAt(0));
        Activity advert = Host.nextScreen(2_000);
        assertTrue(advert instanceof AdvertActionActivity);
        assertEquals(103, advert.getIntent().getIntExtra("category", 0));

        // quick grid: 访客 opens its screen; 洗车 (b12, switched off) gives the message
        ViewGroup grid = header(list, 2).findViewById(R.id.discovery_gridview);
        clickTile(grid, "访客");
        assertTrue(Host.nextScreen(2_000) instanceof PropertyPassportActivity);
        clickTile(grid, "洗车");
        assertEquals("本小区暂未开放此功能", toast());

        // a middle advert with a link opens the mall tab
        click(header(list, 3).findViewById(R.id.middle_ads_2));
        Host.run(100);
        assertEquals(3, ((CommonTabLayout) main.findViewById(R.id.main_tabLayout)).getCurrentTab());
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

    static View header(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.run(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the list's row at this adapter position (scrolled into view). */
    static List<String> row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.run(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : texts(holder.itemView);
    }

    /** All texts shown under a view, in order. */
    static List<String> texts(View v) {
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
