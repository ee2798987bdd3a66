package com.zaltarex.ui.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Mine.MyHouseTest;

import java.util.Arrays;

import org.junit.Test;

/** J32: switch my current community from the home title. */
public class FragmentFeedCommonZoneTest extends MyHouseTest {

    /** The home tab's view (FragmentFeedCommon type 1). */
    private static View home(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** Taps the home title and returns the community list it pops up. */
    private static RecyclerView openZones(View home) {
        click(home.findViewById(R.id.title_rl_title));
        PopupWindow pop = shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView zones = pop.getContentView().findViewById(R.id.recyclerView);
        waitRows(zones, DataManager.userEntity.zones.size());
        return zones;
    }

    /**
     * J32: the title lists my two communities (a verified house in each); 山景小区 becomes the current one on the stand-in and in the app
     * (user saved, title, "切换成功", its posts, its door keys); choosing it again answers "当前小区，无需切换".
     */
    @Test
    public void j32SwitchesToMyOtherCommunity() {
        MainActivity main = login(TENANT_FAMILY);
        View home = home(main);
        TextView title = home.findViewById(R.id.title_tv_title);
        assertEquals("海景花园", title.getText());
        RecyclerView zones = openZones(home);
        assertEquals(Arrays.asList("海景花园", "山景小区"), rows(zones));
        click(zones.getChildAt(1));
        RecyclerView feed = home.findViewById(R.id.fragment_feed_common_list);
        assertTrue(shown("切换成功"));
        assertEquals("山景小区", title.getText());
        assertTrue(Host.runUntil(() -> FragmentFeedCommonTest.row(feed, FragmentFeedCommonTest.FIRST_POST) != null
                && FragmentFeedCommonTest.row(feed, FragmentFeedCommonTest.FIRST_POST).contains("山景小区的邻居们好"), 5_000));
        assertTrue(Host.runUntil(() -> DataManager.buleToothList != null && DataManager.buleToothList.size() == 1
                && "山景小区东门".equals(DataManager.buleToothList.get(0).getName()), 5_000));
        assertEquals(2, record(TENANT_FAMILY).get("zoneId").getAsInt());
        assertEquals(2, DataManager.zoneId);
        assertEquals("山景小区", DataManager.userEntity.zone.name);
        assertTrue(Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).getString("user", "").contains("\"zoneId\":2"));

        zones = openZones(home);
        click(zones.getChildAt(1));
        assertEquals("当前小区，无需切换", toast());
        assertEquals(2, record(TENANT_FAMILY).get("zoneId").getAsInt());
    }

    /** J32: a user who skipped choosing a house has no community to switch to. */
    @Test
    public void j32NoCommunityToSwitchTo() {
        MainActivity main = loginWithoutHouse();
        click(home(main).findViewById(R.id.title_rl_title));
        assertEquals("暂无可切换小区", toast());
    }
}
