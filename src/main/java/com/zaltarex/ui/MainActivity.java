package com.zaltarex.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.google.gson.Gson;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.DownloadService;
import com.zaltarex.Utils.KeyService;
import com.zaltarex.ZaltaRexCache;
import com.zaltarex.bean.Belance;
import com.zaltarex.bean.BlueKey;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.ModalTO;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.ServerTO;
import com.zaltarex.bean.TabEntity;
import com.zaltarex.bean.UpdateTO;
import com.zaltarex.bean.UserPermissionTO;
import com.zaltarex.bean.UserTO;
import com.zaltarex.cache.CacheDbManager;
import com.zaltarex.ui.Common.FragmentFeedCommon;
import com.zaltarex.ui.Mine.FragmentMine;
import com.zaltarex.ui.mall.FragmentMall;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    @BindView(R.id.main_tabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.main_bottom_view)
    View main_bottom_view;

    //标题
    private String[] mTitles;//标题
    //存放tab点击后的key对象
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    //底部icon为选中效果图片
    private int[] mIconSelectIds;
    //底部icon为未选中效果图片
    private int[] mIconUnselectIds;
    //存放fragment
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    //连续点击退出时间间隔
    private long mBackPressedTime;

    private Context context;

    private final int CMD_GET_MESSAGE = 1;
    public static final int CMD_CHECKAPP_UPDATE = 3;
    public static final int CMD_DOWN_APP = 4;

    private UpdateTO updateTO;

    public ProgressDialog pBar;


    private static final int CMD_CHANGE_DEVICETOKEN = 16;
    private static final int WALLET = 39304;
    private static final int BLUEKEYLIST = 153;


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_GET_MESSAGE:
                    String urlString = Constants.JSON_SERVICE_URL + "/message/unviewtotal";
                    DataManager.getInst().getHttpRequestJsonClass(urlString, DataManager.userEntity.token,
                            ResultEntity.class, new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object data) {
                                    ResultEntity resultEntity = (ResultEntity) data;
                                    int num = Integer.valueOf(resultEntity.additional);
                                    if (num > 0) {
                                        mTabLayout.showMsg(3, num);
                                    }
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    CommUtility.ShowMsgShort(context, error.msg);
                                }
                            });
                    break;
                case CMD_CHECKAPP_UPDATE:
                    String urlStr = Constants.JSON_SERVICE_URL + "/update/1";
                    DataManager.getInst().getHttpRequestJsonClass(urlStr, "YOUR_UPDATE_TOKEN",
                            UpdateTO.class, new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object data) {
                                    updateTO = (UpdateTO) data;
                                    if (!TextUtils.equals(updateTO.version, String.valueOf(AppUtils.getAppInfo(context).getVersionName()))) {
                                        updateTO.updateMsg = updateTO.updateMsg.replace("@", "\n");
                                        if (updateTO.forceUpdate) {
                                            new AlertDialog.Builder(context)
                                                    .setMessage(updateTO.updateMsg)
                                                    .setNegativeButton("马上更新", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            //点击更新，开启service进行下载
                                                            mHandler.sendEmptyMessage(CMD_DOWN_APP);
                                                        }
                                                    }).show();
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            builder.setMessage(updateTO.updateMsg);
                                            builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    //点击更新，开启service进行下载
                                                    mHandler.sendEmptyMessage(CMD_DOWN_APP);
                                                }
                                            });
                                            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.create().show(); //创建对话框并显示
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                }
                            });
                    break;
                case CMD_DOWN_APP:
                    Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
                    intent.putExtra("updateinfo", new Gson().toJson(updateTO));
                    startService(intent);
                    break;
                case CMD_CHANGE_DEVICETOKEN:
                    String url2 = Constants.JSON_SERVICE_URL + "/user/reset/devicetoken/" + DataManager.deviceToken;
                    DataManager.getInst().putHttpRequestJsonClass(url2, DataManager.userEntity.token,
                            ResultEntity.class, new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object data) {
                                    if (DataManager.userEntity.houses != null && DataManager.userEntity.houses.size() > 0) {
                                        ArrayList<String> tagList = new ArrayList<>();
                                        for (HouseTO house : DataManager.userEntity.houses) {
                                            String str = "zone" + house.zoneId + "-building" + house.building;
                                            String str2 = "zone" + house.zoneId;
                                            if (house.status == 1) {
                                                tagList.add(str);
                                                tagList.add(str2);
                                            }
                                        }
                                        String[] strs = tagList.toArray(new String[tagList.size()]);
                                        DataManager.mPushAgent.getTagManager().update(new TagManager.TCallBack() {
                                            @Override
                                            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                                                Log.e("pushtag", "onMessage: " + result);
                                            }
                                        }, strs);
                                    }
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    CommUtility.ShowMsgShort(context, error.msg);
                                }
                            });
                    break;

                case WALLET:

                    String urlWallet = Constants.JSON_SERVICE_URL + "/paycenter/balance/user";
                    DataManager.getInst().getHttpRequestJsonClass(urlWallet, DataManager.userEntity.token,
                            Belance.class, new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object data) {
                                    FragmentMine fragmentMine = (FragmentMine) fragmentList.get(4);
                                    fragmentMine.changeWallet(((Belance) data).getAdditional());
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    CommUtility.ShowMsgShort(context, error.msg);
                                }
                            });
                    break;
                case BLUEKEYLIST:
                    String url = Constants.JSON_SERVICE_URL + "/smart/lock/search/" + DataManager.zoneId + "///0/20";
                    DataManager.getInst().getHttpRequestJsonClass(url, DataManager.userEntity.token, BlueKey.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object data) {
                            Log.e("sssss", "onSuccess: ");
                            BlueKey blueKey = (BlueKey) data;
                            DataManager.buleToothList = (ArrayList) blueKey.getDataList();
                            String keyListJson = new Gson().toJson(DataManager.buleToothList);
                            CacheDbManager.saveObject("blue_key_list", DataManager.userEntity.id, DataManager.userEntity.userSsoId, keyListJson);
                            initBlueTooth();
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity errorItem) {

                        }
                    });
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        context = MainActivity.this;
        //注册
        EventBus.getDefault().register(this);
        DataManager.isRegister = false;
        //获取本地保存的服务器地址 和用户登录信息
        SPUtils spUtils = new SPUtils(DataManager.context, "login");
        String serverUrl = spUtils.getString("serverUrl");
        if (!TextUtils.isEmpty(serverUrl)) {
            Constants.JSON_SERVICE_URL = serverUrl;
            ArrayList<ServerTO> serverTOList = CommUtility.getServerList();
            for (ServerTO serverTO : serverTOList) {
                if (serverUrl.equals(serverTO.serverUrl)) {
                    Constants.OssServerType = serverTO.serverId;
                    break;
                }
            }
        }
        String user = spUtils.getString("user");
        if (!TextUtils.isEmpty(user) && !user.equals("null")) {
            DataManager.userEntity = new Gson().fromJson(user, UserTO.class);
            if (DataManager.userEntity.id != null) {
                DataManager.curHouseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
                DataManager.modalTO = new Gson().fromJson(DataManager.userEntity.zoneProfile, ModalTO.class);
                DataManager.userPermissionTO = new Gson().fromJson(DataManager.userEntity.userProfile, UserPermissionTO.class);
                DataManager.zoneId = DataManager.userEntity.zoneId;
            }
        }
        CommUtility.verifyStoragePermissions(this);//获取存储权限
        initViews();
        ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "blue_key_list");
        if (zaltaRexCache != null && zaltaRexCache.getContent() != null) {
            BlueKey.DataListBean[] mArr = new Gson().fromJson(zaltaRexCache.getContent(), BlueKey.DataListBean[].class);
            DataManager.buleToothList = Arrays.asList(mArr);
            if (DataManager.buleToothList != null && DataManager.buleToothList.size() > 0) {
                initBlueTooth();
            }
        }
        mHandler.sendEmptyMessage(BLUEKEYLIST);
        // 推送设备id

        if (!TextUtils.isEmpty(DataManager.deviceToken)) {
            mHandler.sendEmptyMessage(CMD_CHANGE_DEVICETOKEN);
        } else {
            DataManager.deviceToken = DataManager.mPushAgent.getRegistrationId();
            Log.e("deviceToken", "onCreate: " + DataManager.deviceToken);
            if (!TextUtils.isEmpty(DataManager.deviceToken)) {
                mHandler.sendEmptyMessage(CMD_CHANGE_DEVICETOKEN);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleMyScheme();
    }

    private void initViews() {
        mTitles = new String[]{getResources().getString(R.string.main_tab1), getResources().getString(R.string.main_tab2), getResources().getString(R.string.main_tab3), getResources().getString(R.string.main_tab4), getResources().getString(R.string.main_tab5)};
        mIconUnselectIds = new int[]{R.drawable.tab1_normal, R.drawable.tab2_normal, R.drawable.tab3_normal, R.drawable.tab5_normal, R.drawable.tab6_normal};
        mIconSelectIds = new int[]{R.drawable.tab1_highlight, R.drawable.tab2_highlight, R.drawable.tab3_highlight, R.drawable.tab5_highlight, R.drawable.tab6_highlight};
        //存放fragment
        fragmentList.add(FragmentFeedCommon.newInstance(1));
        fragmentList.add(new FragmentProperty());
        fragmentList.add(new FragmentResidence());
        fragmentList.add(new FragmentMall());
        fragmentList.add(new FragmentMine());

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mTabLayout.setTabData(mTabEntities, this, R.id.main_viewPager, fragmentList);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {

                if (position == 4) {
                    mHandler.sendEmptyMessage(WALLET);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        MsgView mallBadge = mTabLayout.getMsgView(3);
        mallBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    public void onBackPressed() {
        if (mTabLayout.getVisibility() == View.GONE) {
            ((FragmentMall) fragmentList.get(3)).onBack();
        } else {
            long mNowTime = SystemClock.uptimeMillis();//获取本次按键时间
            if ((mNowTime - mBackPressedTime) < 3000) {
                finish();
            } else {
                //比较两次按键时间差
                mBackPressedTime = mNowTime;
                Toast.makeText(this, R.string.tip_double_click_exit, Toast.LENGTH_LONG).show();
            }
        }
    }

    /*******************************************
     * 事件处理
     ******************************************/

    @Subscribe
    public void onEventMainThread(ParamEvent<String> event) {
        if (event.getTypeName().equals("plugin")) {
            if ("hide".equals(event.getParam())) {
                mTabLayout.setCurrentTab(3);
                mTabLayout.setVisibility(View.GONE);
                main_bottom_view.setVisibility(View.GONE);
            } else if ("show".equals(event.getParam())) {
                mTabLayout.setVisibility(View.VISIBLE);
                main_bottom_view.setVisibility(View.VISIBLE);
            }
        }
        if (event.getTypeName().equals("switchZone") || event.getTypeName().equals("changeHouse") || event.getTypeName().equals("validateOwnerSuccess")) {
            mHandler.sendEmptyMessage(BLUEKEYLIST);
        }
        if (event.getTypeName().equals("shop") || event.getTypeName().equals("shopScheme")) {
            mTabLayout.setCurrentTab(3);
            mTabLayout.setVisibility(View.GONE);
            main_bottom_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //初始化蓝牙
    private void initBlueTooth() {
        KeyService mKeyService = KeyService.getInst();
        boolean ret = mKeyService.init(DataManager.context);
        if (!ret) {
            CommUtility.ShowMsgShort(this, "蓝牙打开失败, 请打开蓝牙");
        }
    }

    //跳转指定逻辑
    private void handleMyScheme() {
        if (!TextUtils.isEmpty(DataManager.scheme)) {
            EventBus.getDefault().post(new ParamEvent<String>("shopScheme", DataManager.scheme));
            DataManager.scheme = null;
        }
    }
}
