package com.zaltarex.ui.Residence;

import static com.zaltarex.ui.Common.FragmentFeedCommonTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.FeedRoutes;
import com.zaltarex.ui.Common.PhotoViewActivity;
import com.zaltarex.ui.MainActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** J36: publish a post with photos. */
public class AddNoveltyActivityTest extends AppTest {

    /**
     * J36 (from J37's "+"): two photos picked from the gallery, one previewed, uploaded to the
     * picture store, then the post is stored with both names and shows with its photos at the top of my posts.
     */
    @Test
    public void j36PublishWithTwoPhotosFromMyPosts() throws Exception {
        RecyclerView list = myPosts();
        Activity add = addFromMyPosts();

        pickPictures(add, picture("red.jpg", Color.RED), picture("blue.jpg", Color.BLUE));
        RecyclerView photos = add.findViewById(R.id.recyclerView);
        assertEquals(3, photos.getAdapter().getItemCount()); // two photos and the add tile
        click(photos.findViewHolderForAdapterPosition(0).itemView);
        Activity preview = Host.nextScreen(2_000);
        assertTrue(preview instanceof PhotoViewActivity);
        assertTrue(preview.getIntent().getStringExtra("photoView").endsWith("red.jpg"));
        preview.finish();

        type(add, R.id.add_novelty_et_content, "楼下的银杏黄了");
        click(add, R.id.title_tv_function);
        assertTrue(Host.runUntil(add::isFinishing, 10_000));
        FeedRoutes.Feed stored = newest();
        assertEquals("楼下的银杏黄了", stored.text);
        assertEquals(1, stored.categoryId);
        String[] names = stored.images.split("\\|");
        assertEquals(2, names.length);
        for (String name : names) {
            assertNotNull(server.pictures().get("sample-app-data", "sso1/" + name + ".jpg"));
        }
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 4, 3_000));
        assertTrue(row(list, 1).contains("楼下的银杏黄了"));
        // after scrolling, the row of my post without photos (now second) is reused for it: the photos show
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(2);
        list.getAdapter().bindViewHolder(reused, 1);
        ViewGroup grid = reused.itemView.findViewById(R.id.feed_common_ngl_images);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getChildCount());
    }

    /**
     * J36: when the photos cannot be uploaded (no network), the post is not stored: my posts load again without
     * the post shown ahead, and 发布 is on again for another try.
     */
    @Test
    public void j36FailedUploadStoresNothingAndLetsTheUserTryAgain() throws Exception {
        RecyclerView list = myPosts();
        Activity add = addFromMyPosts();
        pickPictures(add, picture("red.jpg", Color.RED), picture("blue.jpg", Color.BLUE));
        type(add, R.id.add_novelty_et_content, "楼下的银杏黄了");
        pictureStoreUnreachable();
        click(add, R.id.title_tv_function);
        assertTrue(Host.runUntil(() -> add.findViewById(R.id.title_tv_function).isEnabled()
                && add.findViewById(R.id.common_btn_function).isEnabled(), 10_000));
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 3, 5_000));
        assertFalse(add.isFinishing());
        assertEquals(4, FeedRoutes.feeds(server.state()).size());
    }

    /**
     * J36: when the post cannot be stored once its photos are (the server cannot be reached), the waiting dialog
     * closes and 发布 is on again for another try.
     */
    @Test
    public void j36FailedPublishLetsTheUserTryAgain() throws Exception {
        myPosts();
        Activity add = addFromMyPosts();
        pickPictures(add, picture("red.jpg", Color.RED), picture("blue.jpg", Color.BLUE));
        type(add, R.id.add_novelty_et_content, "楼下的银杏黄了");
        ((HttpServer) ReflectionHelpers.getField(server, "http")).stop(0);
        click(add, R.id.title_tv_function);
        assertTrue(Host.runUntil(() -> add.findViewById(R.id.title_tv_function).isEnabled()
                && add.findViewById(R.id.common_btn_function).isEnabled(), 10_000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(add.isFinishing());
    }

    /**
     * J36 rules: each category the screen maps is stored under the server's category (titles for
     * the announcements); an announcement without a title and a post with neither text nor photo
     * are refused.
     */
    @Test
    public void j36CategoriesAndChecks() {
        login(STAFF);
        Activity add = open(12);
        type(add, R.id.add_novelty_et_content, "停水通知");
        click(add, R.id.common_btn_function);
        assertEquals("请输入公告标题", toast());
        add = open(21);
        click(add, R.id.common_btn_function);
        assertEquals(add.getString(R.string.add_feed_context_validate), toast());
        assertEquals(4, FeedRoutes.feeds(server.state()).size());

        int[][] categories = {{12, 5}, {14, 2}, {15, 3}, {16, 4}, {21, 1}, {24, 6}};
        for (int[] c : categories) {
            add = open(c[0]);
            if (c[0] == 12 || c[0] == 24) {
                type(add, R.id.add_novelty_et_title, "标题" + c[0]);
            }
            type(add, R.id.add_novelty_et_content, "内容" + c[0]);
            click(add, R.id.common_btn_function);
            Activity sent = add;
            assertTrue(Host.runUntil(sent::isFinishing, 5_000));
            FeedRoutes.Feed stored = newest();
            assertEquals("内容" + c[0], stored.text);
            assertEquals(c[1], stored.categoryId);
            assertEquals(c[0] == 12 || c[0] == 24 ? "标题" + c[0] : null, stored.title);
        }
        assertEquals("业委会公告发布成功", toast());
    }

    private Activity mine;

    /** Logs in as the owner and opens Mine → 我的帖子: its list, once the three posts show. */
    private RecyclerView myPosts() {
        MainActivity main = login(OWNER);
        click(((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(4));
        click(main, R.id.mine_user_info_tv_novelty);
        mine = Host.nextScreen(2_000);
        RecyclerView list = mine.findViewById(R.id.fragment_feed_common_list);
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 3, 5_000));
        return list;
    }

    /** My posts' "+": the screen to publish. */
    private Activity addFromMyPosts() {
        click(mine, R.id.title_iv_function);
        return Host.nextScreen(2_000);
    }

    private Activity open(int category) {
        return Host.launch(new Intent(Host.app(), AddNoveltyActivity.class).putExtra("category", category));
    }

    private FeedRoutes.Feed newest() {
        List<FeedRoutes.Feed> feeds = FeedRoutes.feeds(server.state());
        return feeds.get(feeds.size() - 1);
    }

    /** Taps the add tile, chooses "打开相册" and picks these files in the gallery. */
    private static void pickPictures(Activity add, File first, File second) {
        RecyclerView photos = add.findViewById(R.id.recyclerView);
        click(photos.findViewHolderForAdapterPosition(photos.getAdapter().getItemCount() - 1).itemView);
        Host.run(100);
        chooseInSheet(0);
        pickInGallery(first, second);
    }
}
