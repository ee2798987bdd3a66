package com.zaltarex.ui.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;

import org.junit.Test;

/** J20: verify as owner by completing the owner's name. */
public class ValidateOwnerNameActivityTest extends HouseTestBase {

    /**
     * J20 from J25: the owner's house 201 has one owner's name on record (李秀英): the first character is
     * given and one field per other character, no change link. A missing character is refused by the
     * app, a wrong name by the stand-in; the right one verifies that house (status 1), back to 我的房屋.
     */
    @Test
    public void j20CompleteOwnersNameVerifiesHouse() {
        Activity name = open(ownerCheckOfMyHouse(), R.id.validate_owner_tv_name);
        TextView first = name.findViewById(R.id.validate_owner_name_tv_name1);
        assertTrue(Host.runUntil(() -> "李".contentEquals(first.getText()), 5_000));
        assertEquals(View.VISIBLE, name.findViewById(R.id.validate_owner_name_tv_name3).getVisibility());
        assertEquals(View.GONE, name.findViewById(R.id.validate_owner_name_tv_name4).getVisibility());
        assertEquals(View.INVISIBLE, name.findViewById(R.id.validate_owner_name_tv_change).getVisibility());

        type(name, R.id.validate_owner_name_tv_name2, "秀");
        click(name, R.id.common_btn_function);
        assertEquals("请补全业主姓名", toast());
        type(name, R.id.validate_owner_name_tv_name3, "华");
        click(name, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "业主姓名不正确".equals(toast()), 5_000));
        assertEquals(0, status(1, 201));

        type(name, R.id.validate_owner_name_tv_name3, "英");
        click(name, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "业主姓名验证成功".equals(toast()), 5_000));
        assertEquals(1, status(1, 201));
        assertTrue(started().contains("MineHouseActivity"));
        assertTrue(name.isFinishing());
    }
}
