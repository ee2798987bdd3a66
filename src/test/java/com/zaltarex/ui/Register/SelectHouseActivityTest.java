package com.zaltarex.ui.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** J17: choose a house level by level (region, building, unit, floor, room). */
public class SelectHouseActivityTest extends HouseTestBase {

    /** J17 from CompleteInfo: the zone's buildings, its units, floors and rooms; the room's name reaches CompleteInfo and every level closes. */
    @Test
    public void j17ChooseBuildingUnitFloorRoom() {
        Activity complete = completeInfo();
        click(complete, R.id.complete_info_tv_house);
        List<Activity> levels = new ArrayList<>();
        String[][] steps = {{"选择楼栋", "1号楼 5号楼", "1号楼"}, {"选择单元", "1单元", "1单元"},
                {"选择楼层", "1层 2层", "2层"}, {"选择房号", "201 202", "202"}};
        for (String[] step : steps) {
            Activity level = Host.nextScreen(5_000);
            levels.add(level);
            assertEquals(step[0], ((TextView) level.findViewById(R.id.title_tv_title)).getText().toString());
            ViewGroup list = level.findViewById(R.id.select_house_list);
            assertTrue(rows(list), Host.runUntil(() -> rows(list).equals(step[1]), 5_000));
            clickRow(level, step[2]);
        }
        Host.run(200);
        assertEquals("202", ((TextView) complete.findViewById(R.id.complete_info_tv_house)).getText().toString());
        for (Activity level : levels) {
            assertTrue(level.isFinishing());
        }
        assertTrue(!complete.isFinishing());
        assertEquals(202, (int) DataManager.roomsList.get(DataManager.floorPosition).getRooms().get(DataManager.roomPosition).getHouseId());
    }

    /**
     * J17 region level, opened as AddHouse opens it for a zone with regions (J07 left the zone's
     * regions in DataManager.regions): only the chosen region's buildings are listed, and the
     * region's name leads the full name.
     */
    @Test
    public void j17RegionLevelListsOnlyItsBuildings() {
        Activity complete = completeInfo();
        DataManager.regions = DataManager.userEntity.zone.regions;
        Activity regions = Host.launch(new Intent(complete, SelectHouseActivity.class).putExtra("category", 5));
        assertTrue(Host.runUntil(() -> rows(regions.findViewById(R.id.select_house_list)).equals("一期 二期"), 5_000));
        clickRow(regions, "二期");
        Activity buildings = Host.nextScreen(5_000);
        assertTrue(Host.runUntil(() -> rows(buildings.findViewById(R.id.select_house_list)).equals("5号楼"), 5_000));
        clickRow(buildings, "5号楼");
        clickRow(Host.nextScreen(5_000), "1单元");
        clickRow(Host.nextScreen(5_000), "1层");
        clickRow(Host.nextScreen(5_000), "101");
        Host.run(200);
        assertEquals("二期101", ((TextView) complete.findViewById(R.id.complete_info_tv_house)).getText().toString());
        assertTrue(regions.isFinishing());
    }
}
