/*
 * Drives a Bluetooth LE device from one shared instance. It scans for advertising devices,
 * connects to the first one whose address hashes to an entry in DataManager.buleToothList, writes
 * it a 16-byte answer built from a challenge and the device address, and reads back a result
 * characteristic. The GATT callback chains the steps: a connection starts service discovery, and
 * discovery starts a read of the RD characteristic. Reads and notifications are broadcast with
 * their bytes as EXTRA_DATA. Every outcome goes out as a LocalBroadcastManager broadcast, so init
 * must run first to supply the Context, and mBluetoothGatt with mBluetoothDeviceAddress holds the
 * single current connection.
 */
package com.zaltarex.Utils;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zaltarex.PostBlueKey;
import com.zaltarex.bean.BlueKey;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.HexDump;

@TargetApi(18)
public class KeyService {

    private static final String TAG = KeyService.class.getSimpleName();
    /**
     * These actions are sent only through LocalBroadcastManager, so a receiver gets them only if
     * it is registered with that same local manager.
     */
    public final static String ACTION_GATT_CONNECTED = "KeyService.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "KeyService.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "KeyService.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "KeyService.ACTION_DATA_AVAILABLE";
    /**
     * Byte-array extra: the characteristic value for ACTION_DATA_AVAILABLE, or the device address
     * string's bytes for ACTION_DEVICE_FOUND.
     */
    public final static String EXTRA_DATA = "KeyService.EXTRA_DATA";
    /**
     * Broadcast whenever RX_SERVICE_UUID, or the TX or RX characteristic inside it, is absent from
     * the discovered services.
     */
    public final static String DEVICE_DOES_NOT_SUPPORT_UART = "KeyService.DEVICE_DOES_NOT_SUPPORT_UART";
    public final static String ACTION_DEVICE_FOUND = "KeyService.ACTION_GATT_DEVICE_FOUND";
    /**
     * Standard client characteristic configuration descriptor; enableTXNotification writes
     * ENABLE_NOTIFICATION_VALUE to it so the device starts sending TX notifications.
     */
    public final static UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * All three characteristics below are looked up inside this one service: RX is written, TX
     * notifies, and RD is read after discovery and by check.
     */
    public final static UUID RX_SERVICE_UUID = UUID.fromString("6f400001-b5a3-f393-e0a9-e50e24dcca9e");
    public final static UUID RX_CHAR_UUID = UUID.fromString("6f400002-b5a3-f393-e0a9-e50e24dcca9e");
    public final static UUID TX_CHAR_UUID = UUID.fromString("6f400003-b5a3-f393-e0a9-e50e24dcca9e");
    public final static UUID RD_CHAR_UUID = UUID.fromString("6f400004-b5a3-f393-e0a9-e50e24dcca9e");
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Address of the current mBluetoothGatt. connect reuses the open GATT object only when asked
     * for this same address, and close clears both together.
     */
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothManager mBluetoothManager;
    /**
     * Set by init; every broadcast and vibrate depend on it, so init has to run before any
     * callback fires.
     */
    private Context mContext;
    public final static String ACTION_DEVICE_OPENED = "KeyService.ACTION_DEVICE_OPENED";
    public final static String ACTION_DEVICE_FAILURE = "KeyService.ACTION_DEVICE_FAILURE";

    private static KeyService inst;
    /**
     * Lazily creates the shared instance; the GATT and scan callbacks are fields of it, so all
     * connection state lives in this one object.
     */
    public static KeyService getInst() {
        if (inst == null) {
            inst = new KeyService();
        }
        return inst;
    }

    /**
     * Formats bytes as an Apache Commons IO HexDump listing with offsets starting at 0; used by
     * the log in onCharacteristicChanged. A null array, or an exception while dumping, yields an
     * empty string.
     */
    public String toHexString(byte[] bytes) {
        String commandStr = "";
        if (bytes != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                HexDump.dump(bytes, 0, byteArrayOutputStream, 0);
                byteArrayOutputStream.close();
                commandStr = byteArrayOutputStream.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return commandStr;
    }

    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // On connect, the broadcast goes out before discovery starts; onServicesDiscovered
            // continues the chain.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                String intentAction = ACTION_GATT_CONNECTED;
                KeyService.this.broadcastUpdate(intentAction);
                Log.i(TAG, "Connected to GATT server.");
                // discoverServices is called inside the log argument, so deleting this log line
                // would also stop service discovery.
                Log.i(TAG, "Attempting to start service discovery:" + mBluetoothGatt.discoverServices());

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // close runs before the broadcast and nulls mBluetoothGatt, so the next connect
                // opens a new GATT object instead of reusing this one.
                String intentAction = ACTION_GATT_DISCONNECTED;
                KeyService.this.close();
                Log.i(TAG, "Disconnected from GATT server.");
                KeyService.this.broadcastUpdate(intentAction);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "onServicesDiscovered success: " + status);
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
                // The loop below only logs the discovered services, characteristics and
                // descriptors; it changes no state.
                final List<BluetoothGattService> services = getSupportedGattServices();
                if(services != null) {
                    Log.w(TAG, "getSupportedGattServices: " + services.size());
                    for(final BluetoothGattService service : services) {
                        Log.w(TAG, "service: UUID = " + service.getUuid());
                        final List<BluetoothGattCharacteristic> chars = service.getCharacteristics();
                        for (final BluetoothGattCharacteristic ch: chars) {
                            Log.w(TAG, "  characteristic: " + ch.getUuid());
                            final List<BluetoothGattDescriptor> descs = ch.getDescriptors();
                            for (final BluetoothGattDescriptor desc: descs) {
                                Log.w(TAG, "    descriptor: " + desc.getUuid());
                            }
                        }
                    }
                }
                // Without this service, discovery ends with DEVICE_DOES_NOT_SUPPORT_UART and
                // nothing is read.
                final BluetoothGattService RxService = mBluetoothGatt.getService(RX_SERVICE_UUID);
                if (RxService == null) {
                    Log.w(TAG, "Rx service not found!");
                    broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
                    return;
                }
                // The value arrives asynchronously in onCharacteristicRead and is broadcast from
                // there as ACTION_DATA_AVAILABLE.
                readCharacteristic(RxService.getCharacteristic(RD_CHAR_UUID));
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {

            // Data length is logged whatever the status; only a successful read is broadcast.
            final byte[] data = characteristic.getValue();
            Log.w(TAG, "onCharacteristicRead: "+ status + " data: " + (data == null ? 0 : data.length));

            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Notifications are broadcast with no status check, the same way as successful reads.
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            final byte[] data = characteristic.getValue();
            Log.d(TAG, "onCharacteristicChanged: " + data.length + "/" + toHexString(data));
        }
    };

    private void broadcastUpdate(final String action, final byte[] data) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, data);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    private void broadcastUpdate(final String action) {
        Log.d(TAG, "broadcastUpdate: " + action);
        final Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Only TX and RD values are attached; any other characteristic is broadcast with no
     * EXTRA_DATA, so receivers have to allow for a missing extra.
     */
    private void broadcastUpdate(final String action,
                                 final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);

        if (TX_CHAR_UUID.equals(characteristic.getUuid())) {
            intent.putExtra(EXTRA_DATA, characteristic.getValue());
        } else if(RD_CHAR_UUID.equals(characteristic.getUuid())) {
            intent.putExtra(EXTRA_DATA, characteristic.getValue());
        }
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public boolean isBluetoothEnable() {
        // False before init has found an adapter.
        return mBluetoothAdapter!= null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Stores the context and fetches the adapter, asking it to turn on if it is off. Returns true
     * only when the adapter exists and is already on or accepted enable(). enable() works
     * asynchronously, so true does not mean the radio is on yet.
     */
    public boolean init(Context context) {
        boolean ret = false;
        Log.d(TAG, "ToytrainService init");
        mContext = context;

        // The manager is cached across calls, but the adapter is fetched again on every call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return ret;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
        } else if(!mBluetoothAdapter.isEnabled()) {
            ret = mBluetoothAdapter.enable();
            Log.d(TAG, "Enable BluetoothAdapter ret=" + ret);
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Returns true once a connection attempt has started; whether it succeeds is reported later
     * through onConnectionStateChange and the ACTION_GATT_* broadcasts.
     */
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Same address and a live GATT object: reconnects that object and returns whatever
        // BluetoothGatt.connect returns, skipping close.
        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null) {
            Log.w(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            if (mBluetoothGatt.connect()) {
                return true;
            } else {
                return false;
            }
        }

        // Releases any previous connection first, so at most one GATT object is held.
        close();
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        // autoConnect false asks for a direct connection attempt. mBluetoothGatt is assigned here
        // because onConnectionStateChange calls discoverServices on this field.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        Log.d(TAG, "Trying to create a new connection to " + address);
        mBluetoothDeviceAddress = address;
        return true;
    }

    /**
     * Only requests the disconnect; close and ACTION_GATT_DISCONNECTED follow when
     * onConnectionStateChange reports STATE_DISCONNECTED.
     */
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "disconnect BluetoothAdapter not initialized :mBluetoothAdapter == null?" + (mBluetoothAdapter == null) + " mBluetoothGatt == null?" + (mBluetoothGatt != null ? false : true));
            return;
        }
        mBluetoothGatt.disconnect();

    }

    /**
     * Clearing the address along with the GATT object keeps connect from trying to reuse a closed
     * connection.
     */
    private void close() {
        if (mBluetoothGatt != null) {
            Log.w(TAG, "mBluetoothGatt closed");
            mBluetoothDeviceAddress = null;
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }

    }

    /**
     * Does nothing when not connected; otherwise the result arrives in onCharacteristicRead.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "readCharacteristic BluetoothAdapter not initialized");
            return;
        }
        Log.d(TAG, "readCharacteristic");
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    public void enableTXNotification() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        final BluetoothGattService RxService = mBluetoothGatt.getService(RX_SERVICE_UUID);
        if (RxService == null) {
            Log.w(TAG, "Rx service not found!");
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        final BluetoothGattCharacteristic TxChar = RxService.getCharacteristic(TX_CHAR_UUID);
        if (TxChar == null) {
            Log.w(TAG, "Tx charateristic not found!");
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        // Two steps are needed: this call only enables delivery on the phone side, and the
        // descriptor write below asks the device itself to send notifications.
        mBluetoothGatt.setCharacteristicNotification(TxChar,true);

        BluetoothGattDescriptor descriptor = TxChar.getDescriptor(CCCD);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mBluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * value must not be null, because its length is logged before any check. The callback does not
     * handle write completion, so true only means the write was accepted for sending.
     */
    public boolean writeRXCharacteristic(byte[] value) {
        Log.d(TAG, "writeRXCharacteristic: "+value.length);
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "writeRXCharacteristic BluetoothAdapter not initialized");
            return false;
        }
        BluetoothGattService RxService = mBluetoothGatt.getService(RX_SERVICE_UUID);
        if (RxService == null) {
            Log.w(TAG, "Rx service not found!");
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
            return false;
        }
        BluetoothGattCharacteristic RxChar = RxService.getCharacteristic(RX_CHAR_UUID);
        if (RxChar == null) {
            Log.w(TAG, "Rx charateristic not found!");
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
            return false;
        }
        RxChar.setValue(value);
        boolean status = mBluetoothGatt.writeCharacteristic(RxChar);
        Log.d(TAG, "write TXchar - status=" + status);
        return status;
    }

    /**
     * Null before any connection and after close.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        Log.w(TAG, "mBluetoothGatt == null :" + (mBluetoothGatt == null));
        return (mBluetoothGatt == null) ? null : mBluetoothGatt.getServices();
    }



    /**
     * Hashes the string's bytes in the platform default charset. BigInteger.toString(16) drops
     * leading zeros, so a digest whose first byte is 0x0a gives a 31-character string; onLeScan
     * compares stored hashes against exactly this form.
     */
    public static String getMD5(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        messageDigest.update(str.getBytes());
        return new BigInteger(1, messageDigest.digest()).toString(16);
    }

    /**
     * Tries to turn the adapter on, but starts or stops the scan whatever the result. Both
     * branches pass the same mLeScanCallback, which stopLeScan needs to identify the running scan.
     */
    public void scanLeDevice(final boolean enable) {
        Log.d(TAG, "scanLeDevice: " + enable);
        if (mBluetoothAdapter == null) {
            Log.w(TAG, "scanLeDevice BluetoothAdapter not initialized");
        } else {
            if(!mBluetoothAdapter.isEnabled()) {
                boolean ret = mBluetoothAdapter.enable();
                Log.w(TAG, "BluetoothAdapter enable to " + ret);
            }
            if (mBluetoothAdapter.isEnabled())
                Log.d(TAG, "bluetoothAdapter is enable");
            else {
                Log.d(TAG, "bluetoothAdapter is not enable");
            }

            if (enable) {
                Log.w(TAG, "BluetoothAdapter startLeScan");
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            } else {
                Log.w(TAG, "BluetoothAdapter stopLeScan");
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    /**
     * Each advertisement is matched by hash rather than by raw address.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    Log.w(TAG, "onLeScan: " + device.getAddress() + "/" + device.getName());
                    if (device == null || device.getName() == null)
                        return;
                    if (DataManager.buleToothList == null) {
                        Log.w(TAG, "DataManager.buleToothList == null");
                        return;
                    }
                    Log.w(TAG, "bluetoothList.size:" + DataManager.buleToothList.size());
                    // The hash covers the user token followed by the uppercased address, colons
                    // kept: token "t1" and address aa:bb:cc:dd:ee:ff hash the string
                    // "t1AA:BB:CC:DD:EE:FF".
                    String addressHash = getMD5(DataManager.userEntity.token + device.getAddress().toUpperCase());
                    Log.w(TAG, "getMD5:" + addressHash);
                    for (final BlueKey.DataListBean dataListBean : DataManager.buleToothList) {
                        Log.w(TAG, "dataListBean.getHashMac():" + dataListBean.getHashMac());
                        // A stored hash matches with or without one leading space.
                        if (dataListBean.getHashMac().equals(" " + getMD5(DataManager.userEntity.token + device.getAddress().toUpperCase()))
                                || dataListBean.getHashMac().equals(getMD5(DataManager.userEntity.token + device.getAddress().toUpperCase())) ) {
                            // The open time is recorded before connect is attempted, so an entry
                            // is inserted even when the connection attempt fails.
                            PostBlueKey postBlueKey = new PostBlueKey();
                            postBlueKey.setId(dataListBean.getId());
                            postBlueKey.setOpenTime(System.currentTimeMillis());
                            DataManager.postBlue.insert(postBlueKey);
                            // Scanning stops on the first match; the scan has to be started again
                            // to find another device.
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            Log.w(TAG, "device.getAddress():" + device.getAddress());
                            // ACTION_DEVICE_FOUND goes out only when a connection attempt actually
                            // started, with the address bytes as EXTRA_DATA.
                            if (connect(device.getAddress())) {
                                final String deviceAddr = device.getAddress();
                                broadcastUpdate(ACTION_DEVICE_FOUND, deviceAddr.getBytes());
                            }
                        }
                    }
                }
            };

    public void start() {
        // Drops any current connection before scanning, so a found device always gets a fresh
        // connect.
        disconnect();
        scanLeDevice(true);
    }

    public void stop() {
        // Stops the scan first so no late match can call connect after the disconnect.
        scanLeDevice(false);
        disconnect();
    }


    /**
     * 计算数据的 SHA-256 摘要
     * @param data 要计算摘要的数据
     * @return 摘要字节数组，算法不可用时为 null
     */
    public static byte[] shaEncrypt(final byte[] data) {
        // A null from here, when SHA-256 is unavailable, reaches System.arraycopy in open.
        MessageDigest messageDigest;
        byte[] digest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(data);
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
        }
        return digest;
    }

    /**
     * challenge needs at least 8 bytes: bytes 2 to 7 are overwritten in place with the six address
     * bytes, so the caller's array changes. mac has to be hex digits with optional colons,
     * otherwise BigInteger throws.
     */
    public boolean open(byte[] challenge, String mac) {
        String address = mac;
        address = address.replace(":", "");
        // Bit 48 set ahead of the six address bytes: toByteArray then always gives seven bytes, the
        // address in the last six, whatever its first byte.
        BigInteger bigInt = new BigInteger(address,16).setBit(48);
        // Example: "AA:BB:CC:DD:EE:FF" becomes AABBCCDDEEFF, setBit gives 0x1AABBCCDDEEFF, and
        // toByteArray yields 01 AA BB CC DD EE FF; the last six bytes are copied.
        byte[] byteAddr = bigInt.toByteArray();

        System.arraycopy(byteAddr, byteAddr.length-6, challenge, 2, 6);

        final byte message[] = new byte[16];
        // Only the first 16 of the 32 SHA-256 bytes are sent.
        System.arraycopy(shaEncrypt(challenge), 0, message, 0, 16);

        // ACTION_DEVICE_OPENED means only that the write was accepted, not that the device acted
        // on it.
        boolean ret = writeRXCharacteristic(message);
        if (ret)
            broadcastUpdate(ACTION_DEVICE_OPENED);
        else
            broadcastUpdate(ACTION_DEVICE_FAILURE);
        return ret;
    }

    public boolean openAndCheck(byte[] challenge, String mac) {
        // Blocks the calling thread for 200 ms after a successful write, then reads RD. An
        // interrupt is swallowed and the read still runs.
        boolean ret = open(challenge, mac);
        if (ret){
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            check();
        }
        return ret;
    }

    public void check() {
        // Re-reads RD when a GATT object exists; the result arrives as ACTION_DATA_AVAILABLE.
        if (mBluetoothGatt != null) {
            final BluetoothGattService RxService = mBluetoothGatt.getService(RX_SERVICE_UUID);
            readCharacteristic(RxService.getCharacteristic(RD_CHAR_UUID));
        }
    }

    public void vibrate() {
        // Uses the context from init; the pattern lasts 1000 ms in total.
        Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
        long [] pattern = { 100, 400, 100, 400 };   // 停止 开启 停止 开启
        vibrator.vibrate(pattern,-1);           // -1 表示不重复
    }

}
