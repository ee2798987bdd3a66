/*
 * Drives unlocking a door from the phone over Bluetooth. onCreate picks a layout with or without
 * an advert image, uploads any locally stored unlock records, and starts an unlock attempt as soon
 * as Bluetooth can be used. Every screen change goes through mhandler: OPENDOOR starts the ripple
 * and the KeyService session along with a 7-second timeout thread, DOWN_OPEN shows success, and
 * AGAIN_DOOR shows failure and re-enables the button. Two receivers feed it: one starts a pending
 * attempt when the adapter turns on, and the other takes KeyService broadcasts, keeping the found
 * device address and passing received frames back to KeyService. The opened and waitingEnableBT
 * flags are shared by the handler, the timeout thread and the receivers.
 */
package com.zaltarex.ui.Property;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.skyfishjy.library.RippleBackground;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.PostBlueKey;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.KeyService;
import com.zaltarex.bean.AdvertTO;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.ui.AppTitleWebViewActivity;

import java.util.List;

public class BluekeyActivity extends BaseActivity {
    final String TAG = "BluekeyActivity";

    private TextView titleTextView;
    private ImageView button;
    private TextView tv;

    /**
     * Message.what codes dispatched by mhandler's switch, so each value must stay distinct.
     */
    private static final int POSTBLUEKEY = 2448;
    private static final int DOWN_OPEN = 2450;
    private static final int AGAIN_DOOR = 2451;
    private static final int START_KEY_SERVICE = 2452;
    private static final int STOP_KEY_SERVICE = 2453;
    private static final int OPENDOOR = 39313;

    private RippleBackground rippleBackground;
    private Thread thread;

    /**
     * DOWN_OPEN sets this to true and AGAIN_DOOR sets it to false; the timeout thread reads it
     * after 7 seconds to decide whether to report a failure.
     */
    private boolean opened;
    KeyService mKeyService;

    /**
     * Address from the latest ACTION_GATT_DEVICE_FOUND broadcast, passed to openAndCheck with
     * every data frame that matches.
     */
    String connectedAddress = null;
    /**
     * Unlock records loaded from the local postBlue store. POSTBLUEKEY uploads them, and they are
     * deleted locally only when the server answers with code 0.
     */
    private List<PostBlueKey> postBlueKeys;

    private AdvertTO advertTO;
    private ImageView ggImg;
    private SPUtils spUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "login" preferences file holds the advert as JSON under "smartLockAds". It is parsed
        // into AdvertTO only when that string is non-empty, so advertTO stays null otherwise.
        spUtils = new SPUtils(DataManager.context, "login");
        String smartLockDetail = spUtils.getString("smartLockAds");
        if (!TextUtils.isEmpty(smartLockDetail)) {
            advertTO = new Gson().fromJson(smartLockDetail, AdvertTO.class);
        }
        if (advertTO != null) {
            // The advert layout is used only when the advert has no zone or matches the current
            // house's zone, has a non-empty image, and the current epoch milliseconds have not
            // passed expireTime. Every other case, including no stored advert, falls back to the
            // plain layout.
            if ((advertTO.zoneId == null || advertTO.zoneId == DataManager.curHouseTO.zoneId) && !TextUtils.isEmpty(advertTO.image) && System.currentTimeMillis() <= advertTO.expireTime) {
                setContentView(R.layout.activity_bluekey_ads);
                initGG();
            } else {
                setContentView(R.layout.activity_bluekey);
            }
        } else {
            setContentView(R.layout.activity_bluekey);
        }
        mKeyService = KeyService.getInst();
        View title_iv_back = findViewById(R.id.title_iv_back);
        title_iv_back.setVisibility(View.VISIBLE);
        titleTextView = (TextView) findViewById(R.id.title_tv_title);
        titleTextView.setText("手机开门");
        View title_tv_back = findViewById(R.id.title_tv_back);
        title_tv_back.setVisibility(View.VISIBLE);
        // When stored records exist, POSTBLUEKEY is queued, so the upload runs on the handler
        // after onCreate returns.
        postBlueKeys = DataManager.postBlue.loadAll();
        if (postBlueKeys != null && postBlueKeys.size() > 0) {
            Log.e(TAG, "onSuccess: " + postBlueKeys.size());
            mhandler.sendEmptyMessage(POSTBLUEKEY);
        }
        title_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rippleBackground = (RippleBackground) findViewById(R.id.content);
        // init uses the application context here. If it succeeds and Bluetooth is already on, an
        // attempt starts right away; otherwise waitingEnableBT lets the adapter-state receiver
        // start one when STATE_ON arrives.
        boolean ret = mKeyService.init(DataManager.context);
        if (ret && mKeyService.isBluetoothEnable()) {
            // The message is queued, not handled inline, so the handler runs only after onCreate
            // finishes and can use button and tv, which are assigned below.
            mhandler.sendEmptyMessage(OPENDOOR);
        } else {
            waitingEnableBT = true;
        }
        button = (ImageView) findViewById(R.id.centerImage);
        tv = (TextView) findViewById(R.id.blue_tv);
        button.setClickable(true);
        // A tap runs init again with the activity context. If init fails, a short message asks the
        // user to turn on Bluetooth; if it succeeds, the tap either starts an attempt or waits for
        // the adapter to turn on.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean ret = mKeyService.init(BluekeyActivity.this);
                if (!ret) {
                    CommUtility.ShowMsgShort(BluekeyActivity.this, "蓝牙打开失败, 请打开蓝牙");
                } else {
                    if (ret && mKeyService.isBluetoothEnable()) {
                        mhandler.sendEmptyMessage(OPENDOOR);
                        button.setImageResource(R.mipmap.close_door);
                    } else {
                        waitingEnableBT = true;
                    }
                }
            }
        });

        // KeyService events arrive as local broadcasts with these plain action strings, so the
        // strings must match what KeyService sends exactly.
        IntentFilter filter = new IntentFilter();
        filter.addAction("KeyService.ACTION_DATA_AVAILABLE");
        filter.addAction("KeyService.ACTION_GATT_CONNECTED");
        filter.addAction("KeyService.ACTION_GATT_DISCONNECTED");
        filter.addAction("KeyService.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("KeyService.ACTION_GATT_DEVICE_FOUND");
        filter.addAction("KeyService.ACTION_DEVICE_FAILURE");
        filter.addAction("KeyService.ACTION_DEVICE_OPENED");
        filter.addAction("KeyService.DEVICE_DOES_NOT_SUPPORT_UART");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);

        // Adapter state changes are system broadcasts, so this receiver is registered on the
        // context rather than the local manager; onDestroy unregisters both receivers.
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothBroadcastReceiver, bluetoothFilter);

        CommUtility.verifyLocationPermissions(this);
    }

    /**
     * Loads the advert image into the layout's image view. A click opens the web view only when
     * afterClick is non-empty, and afterClick is passed as the "url" extra.
     */
    private void initGG() {
        ggImg = (ImageView) findViewById(R.id.gg_image_view);
        ImageLoader.getInstance().displayImage(advertTO.image, ggImg, CommUtility.defaultOptions);

        if (!TextUtils.isEmpty(advertTO.afterClick)) {
            ggImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BluekeyActivity.this, AppTitleWebViewActivity.class);
                    intent.putExtra("webView", "smartLockAds");
                    intent.putExtra("url", advertTO.afterClick);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Created without a looper on the thread that builds the activity, so handleMessage runs on
     * the UI thread. That lets it change views even for messages posted from the timeout thread or
     * from the receivers.
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_OPEN://打开成功
                    rippleBackground.stopRippleAnimation();
                    mKeyService.stop();
                    tv.setText("门已打开");
                    button.setClickable(false);
                    tv.setTextColor(Color.rgb(81, 204, 0));
                    button.setImageResource(R.mipmap.open_door);
                    opened = true;
                    break;
                case AGAIN_DOOR:
                    rippleBackground.stopRippleAnimation();
                    mKeyService.stop();
                    tv.setText("开门失败，请重试");
                    opened = false;
                    tv.setTextColor(Color.rgb(240, 80, 64));
                    button.setClickable(true);
                    button.setImageResource(R.mipmap.again_door);
                    break;
                // Stopping before starting makes each attempt begin a fresh KeyService session.
                // The button stays disabled until AGAIN_DOOR makes it clickable again; DOWN_OPEN
                // keeps it disabled.
                case OPENDOOR://动画开始
                    rippleBackground.startRippleAnimation();
                    mKeyService.stop();
                    mKeyService.start();
                    button.setClickable(false);
                    tv.setText("正在开门...");
                    tv.setTextColor(Color.rgb(0, 0, 0));
                    // Sleeps 7000 ms and then posts AGAIN_DOOR if opened is still false, so an
                    // attempt with no completion frame within 7 seconds ends as a failure.
                    new Thread(new Runnable() {//开锁超时机制
                        @Override
                        public void run() {
                            SystemClock.sleep(7000);
                            if (!opened) {
                                mhandler.sendEmptyMessage(AGAIN_DOOR);
                            }
                        }
                    }).start();
                    break;
                // Posts the whole record list as JSON with the user's token. Only code 0 clears
                // the local store; any other code or a failure keeps the records, so they are sent
                // again the next time the activity is created.
                case POSTBLUEKEY:
                    final String url = Constants.JSON_SERVICE_URL + "/smart/lock/record";
                    DataManager.getInst().postHttpRequestJsonClass(url, DataManager.userEntity.token, postBlueKeys, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            ResultEntity resultEntity = (ResultEntity) o;
                            switch (resultEntity.code) {
                                case 0:
                                    DataManager.postBlue.deleteAll();
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {

                        }
                    });
                    break;
                default:
                    break;
            }
        }

    };

    private boolean waitingEnableBT;
    /**
     * On STATE_ON a pending attempt is queued with a 1000 ms delay, and only if waitingEnableBT
     * was set. The flag is cleared first, so one adapter-on event queues at most one attempt.
     * STATE_TURNING_OFF stops KeyService.
     */
    BroadcastReceiver bluetoothBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.d("aaa", "STATE_TURNING_ON 手机蓝牙正在开启");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.d("aaa", "STATE_ON 手机蓝牙开启");
                        if (mKeyService.isBluetoothEnable()) {
                            Log.d("aaa", "isBluetoothEnable");
                        } else {
                            Log.d("aaa", "isBluetoothEnable false");
                        }
                        if (waitingEnableBT) {
                            waitingEnableBT = false;
                            mhandler.sendEmptyMessageDelayed(OPENDOOR, 1000);
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.d("aaa", "STATE_TURNING_OFF 手机蓝牙正在关闭");
                        mKeyService.stop();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Log.d("aaa", "STATE_OFF 手机蓝牙关闭");
                        break;
                }
            }
        }
    };

    /**
     * Handles KeyService's local broadcasts: the found device address, vibration when the device
     * reports it opened, and data frames.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getAction();
            Log.d(TAG, "onReceive: " + action);

            if (action.equals("KeyService.ACTION_GATT_DEVICE_FOUND")) {
                final byte[] foundData = intent.getByteArrayExtra("KeyService.EXTRA_DATA");
                // This log runs before the assignment below, so it prints the address from the
                // previous device found.
                Log.d(TAG, "ACTION_DEVICE_FOUND: " + connectedAddress);
                // The address string is built from the extra's raw bytes using the platform
                // default charset.
                connectedAddress = new String(foundData);
            } else if (action.equals("KeyService.ACTION_DEVICE_OPENED")) {
                mKeyService.vibrate();   // open with vibrate
            } else if (action.equals("KeyService.ACTION_DATA_AVAILABLE")) {
                final byte[] data = intent.getByteArrayExtra("KeyService.EXTRA_DATA");
                Log.d(TAG, "ACTION_DATA_AVAILABLE: " + mKeyService.toHexString(data));
                // Frames are routed by their first two bytes. 0xAA then 0 goes to openAndCheck on
                // a new thread together with the last found address; 0xAA then 1 shows a toast and
                // posts DOWN_OPEN; any other frame is only logged.
                if (data[0] == (byte) 0xAA && data[1] == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mKeyService.openAndCheck(data, connectedAddress);
                        }
                    }).start();
                } else if (data[0] == (byte) 0xAA && data[1] == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BluekeyActivity.this, "开门完成", Toast.LENGTH_SHORT).show();
                            mhandler.sendEmptyMessage(DOWN_OPEN);
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both receivers that onCreate registered, one from the local manager and one from
        // the context.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        unregisterReceiver(bluetoothBroadcastReceiver);
    }

}
