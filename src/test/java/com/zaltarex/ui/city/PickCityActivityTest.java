/*
 * Tests the community picker, reached from log-in's register link or started directly. The device
 * position is set on Robolectric's LocationManager shadow, and the location permission is answered
 * through the permission library's PermissionActivity. The first test refuses permission, then
 * picks city and community through to RegisterActivity, and on a granted second try sees nearby
 * communities. The second test, with DataManager.zoneSelectType 1, sees that the choice is posted
 * on EventBus and no screen opens. It also checks the empty nearby list and search. The results
 * are read back from DataManager's zone fields.
 */
package com.zaltarex.ui.city;

import static com.zaltarex.ui.Register.AccountViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ZoneEntity;
import com.zaltarex.ui.LoginActivity;
import com.zaltarex.ui.Register.RegisterActivity;
import com.yanzhenjie.permission.PermissionActivity;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** J07: pick a community: hot ones, nearby ones, by city, by search. */
public class PickCityActivityTest extends AppTest {

    /**
     * Written by onEvent and read after the tap; stays null until a ZoneEntity event arrives.
     */
    private final ZoneEntity[] posted = new ZoneEntity[1];

    /** The device's position, as the location host reports it. */
    private static void locateAt(double lng, double lat) {
        // Callers pass longitude first, then latitude.
        LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lng);
        fix.setLatitude(lat);
        // The time is set to now, so the location carries a current timestamp.
        fix.setTime(System.currentTimeMillis());
        // The provider is enabled and its last known location set, so a read of the GPS provider's
        // last location returns this one.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static Activity openPicker(Activity login) {
        // Taps login_tv_qtlogin on log-in and expects the picker as the next screen within a
        // second.
        click(login, R.id.login_tv_qtlogin);
        Activity picker = Host.nextScreen(1_000);
        assertTrue(picker instanceof PickCityActivity);
        return picker;
    }

    /** The user's answer to the location prompt that the picker's first use brings up, as Android gives it. */
    private static void answerLocationPrompt(boolean grant) {
        Activity prompt = Host.nextScreen(1_000);
        assertTrue(prompt instanceof PermissionActivity);
        // Robolectric only records the request, so the test takes the asked permissions and
        // request code from that record.
        ShadowActivity.PermissionsRequest asked = shadowOf(prompt).getLastRequestedPermission();
        if (grant) {
            // Granting on the application makes later permission checks pass as well as the result
            // below.
            shadowOf(Host.app()).grantPermissions(asked.requestedPermissions);
        }
        // One result per asked permission, all alike: two asked permissions give {GRANTED,
        // GRANTED} or {DENIED, DENIED}.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Delivers the answer as Android would after the user chose.
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    private static View shown(Activity activity, int groupId, String text) {
        View group = activity.findViewById(groupId);
        // Waits up to five seconds for text under the view groupId.
        assertTrue(text + " not shown", Host.runUntil(() -> withText(group, text) != null, 5_000));
        // Looks the view up again, since runUntil only reports whether it appeared.
        return withText(group, text);
    }

    /** J07: from log-in's register link: location refused, hot communities, then 济南市 → 山景小区 → register (type 0); location granted the next time: nearby communities. */
    @Test
    public void pickByCityGoesOnToRegister() {
        // At this position the granted retry lists 海景花园 as nearby, unlike the position in the
        // other test, which yields none.
        locateAt(120.385, 36.072);
        Activity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
        Activity picker = openPicker(login);
        // Refused: the picker still fills its hot list and city index without a location.
        answerLocationPrompt(false);
        assertTrue(Host.runUntil(() -> "获取定位权限失败".equals(toast()), 1_000));
        shown(picker, R.id.pick_city_hot_zones, "海景花园");
        shown(picker, R.id.indexableLayout, "青岛市");
        click(shown(picker, R.id.indexableLayout, "济南市"));
        Activity zones = Host.nextScreen(1_000);
        assertTrue(zones instanceof PickZoneActivity);
        assertEquals("济南市--小区选择", ((android.widget.TextView) zones.findViewById(R.id.title_tv_title)).getText().toString());
        click(shown(zones, R.id.zones_indexableLayout, "山景小区"));
        assertTrue(Host.nextScreen(1_000) instanceof RegisterActivity);
        // Choosing through the city list sets zoneId and curZone but leaves regions null, while
        // the hot community at the end brings two regions.
        assertEquals(2, DataManager.zoneId);
        assertEquals("山景小区", DataManager.curZone.name);
        assertNull(DataManager.regions);

        // the hot community, with its regions: log-in takes the posted choice on to register
        picker = openPicker(login);
        // The picker opens again, and so does the prompt, because the first answer was a refusal.
        answerLocationPrompt(true);
        shown(picker, R.id.pick_city_gps_zones, "海景花园");
        // With type 0 the choice opens register and the picker finishes.
        click(shown(picker, R.id.pick_city_hot_zones, "海景花园"));
        assertTrue(Host.nextScreen(1_000) instanceof RegisterActivity);
        assertEquals(1, DataManager.zoneId);
        assertEquals(2, DataManager.regions.size());
        assertTrue(picker.isFinishing());
    }

    @Subscribe
    public void onEvent(ParamEvent<ZoneEntity> event) {
        posted[0] = event.getParam();
    }

    /** J07: none nearby gives its message; search finds by name or misses; type 1 posts the choice. */
    @Test
    public void noneNearbyAndSearchAndPostedChoice() {
        // A position with no community nearby, as the toast and the empty list below show.
        locateAt(100.0, 30.0);
        // Granted before launch, unlike the first test, which answers the prompt.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Host.launch(new Intent(Host.app(), LoginActivity.class));
        // as the add-house and complete-info screens open it
        DataManager.zoneSelectType = 1;
        // The zoneSelectType set just above must be in place before the picker starts.
        Activity picker = Host.launch(new Intent(Host.app(), PickCityActivity.class));
        assertTrue(Host.runUntil(() -> "您的附近暂无可用小区".equals(toast()), 5_000));
        // No nearby rows at all, not merely an empty message.
        assertEquals(0, ((android.view.ViewGroup) picker.findViewById(R.id.pick_city_gps_zones)).getChildCount());

        SearchView search = picker.findViewById(R.id.searchview);
        // Passing true to setQuery also submits the query.
        search.setQuery("无此小区", true);
        assertNotNull(shown(picker, R.id.search_fragment, "没有找到相关小区"));
        search.setQuery("山景", true);
        EventBus.getDefault().register(this);
        click(shown(picker, R.id.search_fragment, "山景小区"));
        // Type 1 hands the chosen zone, id 2, to subscribers and sets zoneId.
        assertEquals(2, posted[0].id);
        assertEquals(2, DataManager.zoneId);
        assertTrue(picker.isFinishing());
        // The picker only finishes: no screen was started for the choice.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }
}
