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
     * J20: house 501 has two owners' names on record (孙丽, 孙建华): the first character is given and
     * one field per other character; the change link shows the other name. A missing character is
     * refused by the app, a wrong name by the stand-in; the right one verifies the house (status 1)
     * and, as the user came from log-in (sourcetype 1), the app asks to log in again.
     */
    @Test
    public void j20CompleteOwnersNameVerifiesHouse() {
        Activity name = open(ownerCheck(), R.id.validate_owner_tv_name);
        TextView first = name.findViewById(R.id.validate_owner_name_tv_name1);
        assertTrue(Host.runUntil(() -> "孙".contentEquals(first.getText()), 5_000));
        assertEquals(View.VISIBLE, name.findViewById(R.id.validate_owner_name_tv_name2).getVisibility());
        assertEquals(View.GONE, name.findViewById(R.id.validate_owner_name_tv_name3).getVisibility());
        click(name, R.id.validate_owner_name_tv_change);
        assertEquals(View.VISIBLE, name.findViewById(R.id.validate_owner_name_tv_name3).getVisibility());
        assertEquals(View.GONE, name.findViewById(R.id.validate_owner_name_tv_name4).getVisibility());

        type(name, R.id.validate_owner_name_tv_name2, "建");
        click(name, R.id.common_btn_function);
        assertEquals("请补全业主姓名", toast());
        type(name, R.id.validate_owner_name_tv_name3, "国");
        click(name, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "业主姓名不正确".equals(toast()), 5_000));
        assertEquals(0, status(4, 501));

        type(name, R.id.validate_owner_name_tv_name3, "华");
        click(name, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "业主姓名验证成功".equals(toast()), 5_000));
        assertEquals(1, status(4, 501));
        assertTrue(started().contains("LoginActivity"));
        assertTrue(name.isFinishing());
    }
}
