/*
 * Builds fake door locks on Robolectric's Bluetooth shadows and drives the Bluetooth key screen
 * opened from the b09 grid item. A Door offers a GATT service with a readable, notifying frame
 * characteristic holding a challenge and a writable answer characteristic. A write that equals
 * expectedAnswer turns the frame into the open reply. scanFinds hands devices to every registered
 * LE scan callback, and acceptConnection reports the app's GATT link as connected. The tests cover
 * an opening stored locally and posted on the next visit, the 7 s timeout and retry, the advert
 * page, and a device without the lock service.
 */
package com.zaltarex.ui.Property;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.KeyService;
import com.zaltarex.server.LockRoutes;
import com.zaltarex.ui.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/** J40: open a door over Bluetooth; the door is the test's part, on Robolectric's Bluetooth shadows. */
public class BluekeyActivityTest extends AppTest {

    /**
     * The lock's service, the characteristic the app writes its answer to, and the one carrying
     * the challenge frame.
     */
    static final UUID SERVICE = UUID.fromString("6f400001-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID ANSWER = UUID.fromString("6f400002-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID FRAME = UUID.fromString("6f400004-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The address the tests treat as the community's door; a device elsewhere, as the stranger
     * shows, gets no connection.
     */
    static final String DOOR_MAC = "C8:FD:19:4A:10:01";

    /** A door lock: its GATT service sends a challenge frame on 6f400004 and opens on the right answer to 6f400002. */
    static class Door {
        final BluetoothDevice device;
        /**
         * Bytes 2 to 7 are zero here; expectedAnswer overwrites them with the lock's MAC before
         * hashing.
         */
        final byte[] challenge = {(byte) 0xAA, 0, 0, 0, 0, 0, 0, 0, 0x3C, 0x19, (byte) 0x82, 0x07, 0x55, 0x61, 0x0E, (byte) 0xF2};
        /**
         * Every write to the answer characteristic is kept, right or wrong, so tests can count and
         * compare them.
         */
        final List<byte[]> answers = new ArrayList<>();
        final BluetoothGattCharacteristic frame = new BluetoothGattCharacteristic(FRAME,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);

        Door(BluetoothAdapter adapter, String mac) {
            device = adapter.getRemoteDevice(mac);
            shadowOf(device).setName("door-" + mac);
            // A copy goes to the characteristic, so the challenge array that expectedAnswer reads
            // stays unchanged.
            frame.setValue(challenge.clone());
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(frame);
            service.addCharacteristic(new BluetoothGattCharacteristic(ANSWER, BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE) {
                @Override
                public boolean setValue(byte[] value) {
                    answers.add(value.clone());
                    if (Arrays.equals(value, expectedAnswer())) {
                        // Only a matching answer changes the frame; a wrong one is recorded and
                        // nothing opens.
                        frame.setValue(new byte[]{(byte) 0xAA, 1});
                    }
                    return super.setValue(value);
                }
            });
            // Each GATT connection the app makes gets the lock service added, so service discovery
            // finds it.
            shadowOf(device).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(service));
        }

        /** SHA-256 of the challenge with the lock's MAC in bytes 2-7, first 16 bytes. */
        byte[] expectedAnswer() {
            try {
                byte[] signed = challenge.clone();
                String[] mac = device.getAddress().split(":");
                // For C8:FD:19:4A:10:01, bytes 2 to 7 become C8, FD, 19, 4A, 10, 01. The digest is
                // then cut to its first 16 bytes.
                for (int i = 0; i < 6; i++) {
                    signed[2 + i] = (byte) Integer.parseInt(mac[i], 16);
                }
                return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(signed), 16);
            } catch (Exception e) {
                // MessageDigest and parseInt failures are wrapped so callers need no checked
                // exception.
                throw new IllegalStateException(e);
            }
        }

        /** Accepts the phone's connection once it asked for one. */
        void acceptConnection() {
            // Waits until the app has opened a GATT client to this device; only then can a
            // connection change be simulated.
            assertTrue("the app did not connect", Host.runUntil(() -> !shadowOf(device).getBluetoothGatts().isEmpty(), 2_000));
            shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        }
    }

    private BluetoothAdapter adapter;

    @Before
    public void bluetoothOn() {
        // Clears KeyService's static inst field, so nothing an earlier test left there carries
        // over.
        ReflectionHelpers.setStaticField(KeyService.class, "inst", null);
        Screens.grantPermissions();
        // The scan and connect permissions are granted beside the ones Screens grants.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        adapter = ((BluetoothManager) Host.app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // frames come as the clock moves on, not the clock with each frame (the ripple runs without end)
        ShadowChoreographer.setPaused(true);
    }

    /** Each device the scan reports, as Bluetooth LE does. */
    private void scanFinds(BluetoothDevice... devices) {
        // Waits for the app to register a scan. The callbacks are copied first, since a callback
        // may stop the scan and change the list while it is walked.
        assertTrue("no scan", Host.runUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty(), 2_000));
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            for (BluetoothDevice d : devices) {
                // Each device is reported with signal -60 and an empty advert record.
                callback.onLeScan(d, -60, new byte[0]);
            }
        }
        Host.run(100);
    }

    /**
     * J40: log-in fetches the community's two keys; 手机开门 scans, passes a stranger's device, connects
     * to the door, answers its challenge with the SHA-256 it expects: "门已打开" and a vibration. The
     * opening is posted on the next entry and cleared.
     */
    @Test
    public void j40DoorOpensOnTheRightAnswerAndTheOpeningIsPostedNextTime() {
        MainActivity main = login(OWNER);
        // Log-in must first fetch the community's two keys before any door can be matched.
        assertTrue(Host.runUntil(() -> DataManager.buleToothList != null && DataManager.buleToothList.size() == 2, 5_000));
        Door door = new Door(adapter, DOOR_MAC);
        Door stranger = new Door(adapter, "C8:FD:19:4A:99:01");
        Activity key = Screens.openFromPropertyGrid(main, "b09");
        assertTrue(key instanceof BluekeyActivity);
        assertEquals("正在开门...", text(key, R.id.blue_tv));
        scanFinds(stranger.device, door.device);
        // The stranger, seen before the door, gets no GATT connection.
        assertTrue(shadowOf(stranger.device).getBluetoothGatts().isEmpty());
        door.acceptConnection();
        assertTrue(Host.runUntil(() -> "门已打开".equals(text(key, R.id.blue_tv)), 3_000));
        // The app wrote once, and its answer matches the lock's hash.
        assertEquals(1, door.answers.size());
        assertArrayEquals(door.expectedAnswer(), door.answers.get(0));
        Vibrator vibrator = (Vibrator) Host.app().getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{100, 400, 100, 400}, shadowOf(vibrator).getPattern());
        // 7.5 s later the success text still stands. The opening is held in postBlue and not yet
        // on the server.
        Host.run(7_500);
        assertEquals("门已打开", text(key, R.id.blue_tv));
        assertEquals(1, DataManager.postBlue.loadAll().size());
        assertTrue(LockRoutes.openings(server.state()).isEmpty());

        key.finish();
        // Opening the screen again posts the stored opening (id 11, user 1) and empties the local
        // store. With no door scanned this time, it fails after 7.5 s.
        Activity again = Screens.openFromPropertyGrid(main, "b09");
        assertTrue(Host.runUntil(() -> !LockRoutes.openings(server.state()).isEmpty(), 5_000));
        LockRoutes.Opening opening = LockRoutes.openings(server.state()).get(0);
        assertEquals(Arrays.asList(11L, 1), Arrays.asList(opening.id, opening.userId));
        assertTrue(Host.runUntil(() -> DataManager.postBlue.loadAll().isEmpty(), 2_000));
        Host.run(7_500);
        assertEquals("开门失败，请重试", text(again, R.id.blue_tv));
    }

    /**
     * J40: a door that does not answer within 7 s gives "开门失败，请重试"; the big button tries again and the door then
     * opens. The smart-lock advert (stored at log-in) opens its page, which loads.
     */
    @Test
    public void j40NoAnswerWithinSevenSecondsThenRetryOpens() throws Exception {
        MainActivity main = login(OWNER);
        assertTrue(Host.runUntil(() -> DataManager.buleToothList != null && DataManager.buleToothList.size() == 2, 5_000));
        // The smart-lock advert saved at log-in under smartLockAds must mention k1 before the
        // advert is tapped.
        assertTrue(Host.runUntil(() -> Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).getString("smartLockAds", "").contains("k1"), 5_000));
        Door door = new Door(adapter, DOOR_MAC);
        Activity key = Screens.openFromPropertyGrid(main, "b09");
        scanFinds(door.device);
        // At 6.5 s the screen is still trying; by 7.5 s it has failed. No answer was written
        // because the connection was never accepted.
        Host.run(6_500);
        assertEquals("正在开门...", text(key, R.id.blue_tv));
        Host.run(1_000);
        assertEquals("开门失败，请重试", text(key, R.id.blue_tv));
        assertTrue(door.answers.isEmpty());

        // The centre image starts a new attempt, which needs a new scan.
        click(key, R.id.centerImage);
        assertEquals("正在开门...", text(key, R.id.blue_tv));
        scanFinds(door.device);
        assertTrue(Host.runUntil(() -> "门已打开".equals(text(key, R.id.blue_tv)), 3_000));
        assertArrayEquals(door.expectedAnswer(), door.answers.get(0));
        assertEquals(2, DataManager.postBlue.loadAll().size());

        // The advert opens a detail screen whose page, fetched from its URL, mentions k1.
        click(key, R.id.gg_image_view);
        Activity advert = Host.nextScreen(2_000);
        assertEquals("广告详情", text(advert, R.id.title_tv_title));
        String url = ((WebView) advert.findViewById(R.id.app_title_webView)).getUrl();
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("k1"));
        }
    }

    /**
     * J40: a device with a door's address that offers another service but not the lock's gives "开门失败，请重试" after 7 s; the south
     * gate, whose address begins with 00, then opens.
     */
    @Test
    public void j40DeviceWithoutTheLockServiceFailsAndTheSouthGateOpens() {
        MainActivity main = login(OWNER);
        assertTrue(Host.runUntil(() -> DataManager.buleToothList != null && DataManager.buleToothList.size() == 2, 5_000));
        // A device at the door's address whose connection offers only a service other than the
        // lock's. After connecting it cannot answer, so the 7 s timeout gives failure.
        BluetoothDevice bare = adapter.getRemoteDevice(DOOR_MAC);
        shadowOf(bare).setName("door-bare");
        BluetoothGattService battery = new BluetoothGattService(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        shadowOf(bare).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(battery));
        Activity key = Screens.openFromPropertyGrid(main, "b09");
        scanFinds(bare);
        assertTrue(Host.runUntil(() -> !shadowOf(bare).getBluetoothGatts().isEmpty(), 2_000));
        shadowOf(bare).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Host.run(7_500);
        assertEquals("开门失败，请重试", text(key, R.id.blue_tv));

        // The south gate's address starts with 00, yet it opens like the other door.
        Door south = new Door(adapter, "00:1D:19:4A:10:02");
        click(key, R.id.centerImage);
        scanFinds(south.device);
        south.acceptConnection();
        assertTrue(Host.runUntil(() -> "门已打开".equals(text(key, R.id.blue_tv)), 3_000));
        assertArrayEquals(south.expectedAnswer(), south.answers.get(0));
    }

    /**
     * String.valueOf turns null text into "null" rather than throwing.
     */
    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
