/*
 * Logs in as the owner, opens 我的房屋 from the Mine tab and checks the six-row list, then taps rows
 * of each status, deletes one house by swiping and opens 添加房屋. The same list view is reused after
 * each opened screen, and row positions count the two section headers.
 */
package com.zaltarex.ui.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Register.ValidateOwnerActivity;

import java.util.Arrays;

import org.junit.Test;

/** J25: my houses. */
public class MineHouseActivityTest extends MyHouseTest {

    /**
     * J25: Mine → house row lists the current house first, then the others with their status; a tap acts by
     * the status; a swipe deletes a house on the stand-in, drops its push tags and reloads; "添加房屋" → J26.
     */
    @Test
    public void j25ListsTapsAndDeletesMyHouses() {
        MainActivity main = login(OWNER);
        mineTab(main);
        click(main, R.id.mine_user_info_tv_house);
        MineHouseActivity houses = next(MineHouseActivity.class);
        RecyclerView list = houses.findViewById(R.id.mine_house_recyclerview);
        waitRows(list, 6);
        // Rows 0 and 2 are headers, so the houses sit at rows 1, 3, 4 and 5.
        assertEquals(Arrays.asList("当前房屋", "海景花园1号楼1单元101室 已验证", "其他房屋", "海景花园1号楼1单元201室 未验证",
                "海景花园1号楼1单元102室 房产证验证中", "山景小区A座1单元101室 业主信息验证中"), rows(list));

        click(list.getChildAt(4));
        assertEquals("已提交房产证，请等待验证", toast());
        click(list.getChildAt(5));
        assertEquals("已提交业主信息，请等待验证", toast());
        click(list.getChildAt(1));
        CurrentResidentsActivity residents = next(CurrentResidentsActivity.class);
        assertEquals("海景花园1号楼1单元101室", ((android.widget.TextView) residents.findViewById(R.id.current_residents_tv_house)).getText());
        click(list.getChildAt(3));
        next(ValidateOwnerActivity.class);
        // Opening the owner check for the unverified house also makes 201 the current house in
        // DataManager.
        assertEquals(201, (int) DataManager.curHouseTO.id);

        // Tags for both communities are set first, so the deletion can be seen removing only the
        // second community's pair.
        DataManager.mPushAgent.getTagManager().update((ok, r) -> { }, "zone1", "zone1-building1号楼", "zone2", "zone2-buildingA座");
        swipeAndTap(list, 5, "删除");
        waitRows(list, 5);
        assertTrue(shown("房屋删除成功"));
        assertNull(house(OWNER, 2101));
        assertTrue(pushTags(), pushTags().contains("[zone1, zone1-building1号楼]"));
        // The owner had four houses (101, 201, 102 and the one in 山景小区), so three remain once the
        // reloaded user record arrives.
        assertTrue(Host.runUntil(() -> DataManager.userEntity.houses.size() == 3, 2_000));

        click(houses, R.id.common_btn_function);
        next(AddHouseActivity.class);
    }
}
