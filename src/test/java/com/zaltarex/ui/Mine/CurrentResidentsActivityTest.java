package com.zaltarex.ui.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.ui.MainActivity;

import java.util.Arrays;

import org.junit.Test;

/** J27: who lives in a house, make it my current house, remove a resident. */
public class CurrentResidentsActivityTest extends MyHouseTest {

    /** Mine → 我的房屋 → the house row at this position → 当前住户, with its residents loaded. */
    private CurrentResidentsActivity openResidents(String mobile, int row, int houseRows, int residentRows) {
        MainActivity main = login(mobile);
        mineTab(main);
        click(main, R.id.mine_user_info_tv_house);
        MineHouseActivity houses = next(MineHouseActivity.class);
        RecyclerView list = houses.findViewById(R.id.mine_house_recyclerview);
        waitRows(list, houseRows);
        click(list.getChildAt(row));
        CurrentResidentsActivity residents = next(CurrentResidentsActivity.class);
        waitRows(residents.findViewById(R.id.current_residents_list), residentRows);
        return residents;
    }

    /** J27: the owner sees both residents of the current house (no switch button), removes the family member. */
    @Test
    public void j27OwnerSeesResidentsAndRemovesOne() {
        CurrentResidentsActivity residents = openResidents(OWNER, 1, 6, 2);
        RecyclerView list = residents.findViewById(R.id.current_residents_list);
        assertEquals(Arrays.asList("王建国 业主 手机：13800000001", "李娜 家属 手机：13800000002"), rows(list));
        assertEquals(View.GONE, residents.findViewById(R.id.current_residents_btn_set).getVisibility());
        assertEquals(View.VISIBLE, residents.findViewById(R.id.current_residents_btn_invite).getVisibility());

        swipeAndTap(list, 1, "删除");
        waitRows(list, 1);
        assertTrue(shown("用户删除成功"));
        assertNull(house(FAMILY, 101));
        assertNotNull(house(OWNER, 101));
    }

    /** J27: another verified house of mine, in the other community, becomes the current one; the community stays (J32). */
    @Test
    public void j27SwitchesTheCurrentHouse() {
        CurrentResidentsActivity residents = openResidents(TENANT_FAMILY, 3, 4, 1);
        assertEquals(View.VISIBLE, residents.findViewById(R.id.current_residents_btn_invite).getVisibility());
        click(residents, R.id.current_residents_btn_set);
        assertTrue(Host.runUntil(residents::isFinishing, 5_000));
        assertTrue(shown("已切换到A座1单元102室"));
        assertTrue(house(TENANT_FAMILY, 2102).get("isDefault").getAsBoolean());
        assertEquals(1, record(TENANT_FAMILY).get("zoneId").getAsInt());
        assertEquals(2102, (int) DataManager.curHouseTO.id);
    }

    /** J27: a family member sees no invite button and is refused removing the owner. */
    @Test
    public void j27FamilyMemberMayNotRemoveTheOwner() {
        CurrentResidentsActivity residents = openResidents(FAMILY, 1, 3, 2);
        assertEquals(View.GONE, residents.findViewById(R.id.current_residents_btn_invite).getVisibility());
        swipeAndTap(residents.findViewById(R.id.current_residents_list), 0, "删除");
        assertTrue(shown("只有业主可以删除住户"));
        assertNotNull(house(OWNER, 101));
    }
}
