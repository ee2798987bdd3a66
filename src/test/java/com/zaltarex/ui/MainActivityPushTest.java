package com.zaltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.Utils.DataManager;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** J15: push notifications for my community and building. */
public class MainActivityPushTest extends AppTest {

    /** J15: MainActivity's start reports the device token; the verified house (101) alone gives its zone and building tags. */
    @Test
    public void startReportsDeviceTokenAndTagsVerifiedHouses() {
        login(OWNER);
        String device = DataManager.mPushAgent.getRegistrationId();
        assertTrue(Host.runUntil(() -> device.equals(server.state().deviceTokenOf(1)), 5_000));
        assertTrue(Host.runUntil(() -> DataManager.mPushAgent.getTagManager().tags().size() == 2, 5_000));
        assertEquals(new HashSet<>(Arrays.asList("zone1", "zone1-building1号楼")), DataManager.mPushAgent.getTagManager().tags());
    }
}
