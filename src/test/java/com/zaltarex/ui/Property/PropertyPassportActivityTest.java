package com.zaltarex.ui.Property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;

import java.util.Arrays;

import org.junit.Test;

/** J41-J43: visitor passes. */
public class PropertyPassportActivityTest extends AppTest {

    /** J41: Property grid 访客通行 lists the owner's two passes, newest first, valid or expired by their time. */
    @Test
    public void j41PassesShowValidOrExpired() {
        Activity list = Screens.openFromPropertyGrid(login(OWNER), "b03");
        assertTrue(list instanceof PropertyPassportActivity);
        RecyclerView rows = list.findViewById(R.id.property_passport_list);
        assertTrue(Host.runUntil(() -> Screens.column(rows, R.id.property_passport_tv_name).size() == 2, 5_000));
        assertEquals(Arrays.asList("刘芳", "张伟"), Screens.column(rows, R.id.property_passport_tv_name));
        assertEquals(Arrays.asList("家政保洁", "走亲访友"), Screens.column(rows, R.id.property_passport_tv_cause));
        assertEquals(Arrays.asList(list.getString(R.string.property_passport_enable), list.getString(R.string.property_passport_expire)),
                Screens.column(rows, R.id.property_passport_tv_enable));
    }
}
