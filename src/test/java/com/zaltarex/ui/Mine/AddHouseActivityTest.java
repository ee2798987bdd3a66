package com.zaltarex.ui.Mine;

import static com.zaltarex.ui.Register.AccountViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Register.SelectHouseActivity;
import com.zaltarex.ui.Register.SubmitNameAndPhone;
import com.zaltarex.ui.Register.ValidateOwnerActivity;
import com.zaltarex.ui.city.PickCityActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** J26: add another house. */
public class AddHouseActivityTest extends MyHouseTest {

    /** Mine → 我的房屋 → 添加房屋, with the location and storage permissions the device has already given the app. */
    public static AddHouseActivity addHouse(MainActivity main) {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mineTab(main);
        click(main, R.id.mine_user_info_tv_house);
        MineHouseActivity houses = next(MineHouseActivity.class);
        click(houses, R.id.common_btn_function);
        return next(AddHouseActivity.class);
    }

    /** The zone row → J07's hot community 海景花园. */
    public static void pickZone(AddHouseActivity add) {
        click(add, R.id.add_house_ll_add_zone);
        PickCityActivity picker = next(PickCityActivity.class);
        ViewGroup hot = picker.findViewById(R.id.pick_city_hot_zones);
        assertTrue(Host.runUntil(() -> withText(hot, "海景花园") != null, 5_000));
        click(withText(hot, "海景花园"));
        assertEquals("海景花园", ((TextView) add.findViewById(R.id.add_house_tv_zone)).getText().toString());
    }

    /** The house row → J17's levels, a row tapped on each. */
    public static void pickHouse(AddHouseActivity add, String... rows) {
        click(add, R.id.add_house_ll_add);
        for (String row : rows) {
            Activity level = next(SelectHouseActivity.class);
            ViewGroup list = level.findViewById(R.id.select_house_list);
            assertTrue(row, Host.runUntil(() -> withText(list, row) != null, 5_000));
            View v = withText(list, row);
            while (v.getParent() != list) {
                v = (View) v.getParent();
            }
            click(v);
        }
        Host.run(200);
    }

    /**
     * J26: the checks (house before community, no community, no house); then 102 (no owner on record) as family
     * is stored waiting for the owner's details and goes on to J23, with its push tags named as J25 removes them;
     * then 5号楼 101 as owner waits for the owner check and goes on to J18; 我的房屋 lists both.
     */
    @Test
    public void j26AddsTwoHousesAfterTheChecks() {
        MainActivity main = login(FAMILY);
        AddHouseActivity add = addHouse(main);
        click(add, R.id.add_house_ll_add);
        assertEquals("请选择小区", toast());
        click(add, R.id.common_btn_function);
        assertEquals("请选择小区", toast());
        pickZone(add);
        click(add, R.id.common_btn_function);
        assertEquals("请选择房屋", toast());
        pickHouse(add, "一期", "1号楼", "1单元", "1层", "102");
        click(((ViewGroup) add.findViewById(R.id.add_house_sc_identity)).getChildAt(1));
        click(add, R.id.common_btn_function);
        next(SubmitNameAndPhone.class);
        assertTrue(add.isFinishing());
        assertEquals(2, house(FAMILY, 102).get("houseRole").getAsInt());
        assertEquals(4, house(FAMILY, 102).get("status").getAsInt());
        assertEquals(new HashSet<>(Arrays.asList("zone1", "zone1-building1号楼")), DataManager.mPushAgent.getTagManager().tags());

        add = addHouse(main);
        pickZone(add);
        pickHouse(add, "二期", "5号楼", "1单元", "1层", "101");
        click(add, R.id.common_btn_function);
        next(ValidateOwnerActivity.class);
        assertEquals(1, house(FAMILY, 501).get("houseRole").getAsInt());
        assertEquals(0, house(FAMILY, 501).get("status").getAsInt());
        assertEquals(3, record(FAMILY).getAsJsonArray("houses").size());
    }
}
