/*
 * Lets the user pick a zone from a server-supplied hot list, from nearby zones found by location,
 * or from a text search, or choose a city from an indexed list and continue in PickZoneActivity.
 * Every network request goes through mHandler: onCreate queues message codes, and each case builds
 * a URL from Constants.JSON_SERVICE_URL, calls DataManager and fills views and lists in its
 * callbacks. Picking a hot or nearby zone stores it in DataManager's static fields, posts a
 * ParamEvent on EventBus and finishes. onCreate must run first, since it binds views, registers
 * with EventBus and creates the adapter and Google API client that later code uses.
 */
package com.zaltarex.ui.city;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.widget.MsgView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.LocationUtils;
import com.zaltarex.bean.CityZoneTO;
import com.zaltarex.bean.HotZones;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.ZoneEntity;
import com.zaltarex.ui.AppTitleWebViewActivity;
import com.zaltarex.ui.customUI.MultipleTextViewGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class PickCityActivity extends FragmentActivity implements
        EasyPermissions.PermissionCallbacks {

    /**
     * Copied from LocationUtils by getLocationYes and read by the CMD_GET_ZONE case to build the
     * nearby-zone URL.
     */
    private float lng, lat;
    /**
     * Message codes for mHandler; each one selects a single request in handleMessage.
     */
    public static final int CMD_GET_CITY = 1;
    public static final int CMD_GET_QUERY = 2;
    public static final int CMD_GET_ZONE = 3;
    private static final int GET_HOT_ZONES = 4;

    private SearchFragment mSearchFragment;
    private SearchView mSearchView;
    private IndexableLayout indexableLayout;
    private FrameLayout mProgressBar;
    private CityAdapter adapter;
    private GoogleApiClient client;
    private Context context;
    @BindView(R.id.pick_city_gps_zones)
    MultipleTextViewGroup pick_city_gps_zones;
    @BindView(R.id.pick_city_hot_zones)
    MultipleTextViewGroup pick_city_hot_zones;
    @BindView(R.id.rtv_msg_tip)
    MsgView rtv_msg_tip;
    /**
     * Checked with EasyPermissions in onCreate to decide whether location access must be requested
     * at runtime.
     */
    private String[] perms = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * mDatas gets one CityEntity per city in mCity, added in the same order, so index i names the
     * same city in both lists; the city item click relies on that.
     */
    private List<CityEntity> mDatas = new ArrayList<>();
    private List<CityEntity> mZoneDatas = new ArrayList<>();
    private ArrayList<CityZoneTO> mCityZone = new ArrayList<>();
    private ArrayList<CityZoneTO> mCity = new ArrayList<>();
    /**
     * Lists from the last nearby and hot zone responses; the click listeners index them by the
     * position of the tapped text, so they are kept in the order received.
     */
    private ArrayList<ZoneEntity> mGpsZones;
    private ArrayList<HotZones> mHotZones;
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.title_iv_function)
    ImageView title_iv_function;

    /**
     * Both back controls just finish. The not_find_zone link opens AppTitleWebViewActivity with
     * the webView extra set to not_find_zone and then also finishes this activity.
     */
    @OnClick({R.id.title_iv_back, R.id.title_tv_back, R.id.not_find_zone})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                finish();
                break;
            case R.id.not_find_zone:
                Intent intent = new Intent(this, AppTitleWebViewActivity.class);
                intent.putExtra("webView", "not_find_zone");
                startActivity(intent);
                finish();
                break;
        }

    }

    /**
     * urlString is overwritten by every request. searchZone carries the submitted query from the
     * search listener to the CMD_GET_QUERY case, which reads it only when the message is handled.
     */
    private String urlString = "";
    private String searchZone = "";
    /**
     * A Handler built without a Looper binds to the creating thread, so messages sent from
     * onCreate run only after onCreate returns, when the adapter, progress bar and search fragment
     * are already set.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CMD_GET_CITY:
                    urlString = Constants.JSON_SERVICE_URL + "/zone/list";
                    DataManager.getInst().getHttpRequestJsonType(urlString, "qingdaoyezhubao", new TypeToken<List<CityZoneTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The response list replaces mCity, and its city names are appended to
                            // mDatas in order before the adapter gets the whole list.
                            mCity = (ArrayList<CityZoneTO>) o;
                            for (int i = 0; i < mCity.size(); i++) {
                                CityEntity cityEntity = new CityEntity();
                                cityEntity.setName(mCity.get(i).city);
                                mDatas.add(cityEntity);
                            }
                            // The adapter indexes the data and calls onFinished when done, which
                            // is where the progress bar is hidden.
                            adapter.setDatas(mDatas, new IndexableAdapter.IndexCallback<CityEntity>() {

                                @Override
                                public void onFinished(List<CityEntity> datas) {
                                    // 数据处理完成后回调
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            });
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // On failure the bar is hidden and the server message shown, leaving
                            // the city list empty.
                            mProgressBar.setVisibility(View.GONE);
                            CommUtility.ShowMsgShort(PickCityActivity.this, error.msg);
                        }

                    });
                    break;
                case CMD_GET_QUERY:
                    // If encoding fails, the raw text is used. A Java runtime always supports
                    // UTF-8. Encoding keeps the query a single path segment; for example, "a b"
                    // becomes "a%20b".
                    String temp = searchZone;
                    try {
                        temp = URLEncoder.encode(searchZone, "utf-8").replace("+", "%20");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    urlString = Constants.JSON_SERVICE_URL + "/zone/list/" + temp;
                    DataManager.getInst().getHttpRequestJsonType(urlString, "qingdaoyezhubao", new TypeToken<List<ZoneEntity>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            List<ZoneEntity> temp = (ArrayList<ZoneEntity>) o;
                            // The matches and the query that produced them go to the search
                            // fragment, which the submit listener has shown for a non-blank query.
                            mSearchFragment.bindDatas(temp);
                            mSearchFragment.bindQueryText(searchZone);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(PickCityActivity.this, error.msg);
                        }
                    });
                    break;
                case CMD_GET_ZONE:
                    // Float coordinates are concatenated as Java prints them; for example, lng
                    // 120.5 and lat 36.25 give /zone/120.5/36.25/list after the service URL.
                    urlString = Constants.JSON_SERVICE_URL + "/zone/" + lng + "/" + lat + "/list";
                    DataManager.getInst().getHttpRequestJsonType(urlString, "qingdaoyezhubao", new TypeToken<List<ZoneEntity>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            mProgressBar.setVisibility(View.GONE);
                            mGpsZones = (ArrayList<ZoneEntity>) o;
                            ArrayList<String> dataList = new ArrayList<>();
                            // At most the first four zone names are shown. With six zones, entries
                            // 0 to 3 appear, so a tapped position indexes mGpsZones directly. A
                            // null or empty result only shows a message.
                            if (mGpsZones != null && mGpsZones.size() > 0) {
                                for (int i = 0; i < mGpsZones.size(); i++) {
                                    if (i < 4) {
                                        dataList.add(mGpsZones.get(i).name);
                                    }
                                }
                                pick_city_gps_zones.setTextViews(dataList);
                            } else {
                                CommUtility.ShowMsgShort(context, "您的附近暂无可用小区");
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                    break;
                case GET_HOT_ZONES:
                    urlString = Constants.JSON_SERVICE_URL + "/hot_zones";
                    DataManager.getInst().getHttpRequestJsonType(urlString, "qingdaoyezhubao", new TypeToken<List<HotZones>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            mProgressBar.setVisibility(View.GONE);
                            mHotZones = (ArrayList<HotZones>) o;
                            // Every hot zone name is shown in server order, so a tapped position
                            // in the hot zone group equals its index in mHotZones.
                            ArrayList<String> dataList = new ArrayList<>();
                            for (HotZones mHotZone : mHotZones) {
                                dataList.add(mHotZone.getName());
                            }
                            pick_city_hot_zones.setTextViews(dataList);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                    break;
            }
        }
    };
    private List<String> permissions = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_city);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initTitle();
        context = this;

        // The same two permissions as perms, passed to getLocationYes when no runtime request is
        // needed.
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

        // Hot zones are requested whatever the location permission state.
        mHandler.sendEmptyMessage(GET_HOT_ZONES);
        // Below API 23, or when both permissions are already held, location is read at once;
        // otherwise AndPermission asks and later calls getLocationYes or getLocationNo for request
        // code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !EasyPermissions.hasPermissions(context, perms)) {
            requestLocationPermission();
        } else {
            getLocationYes(permissions);
        }

        title_tv_title.setText("小区选择");

        // The search fragment and search view must be found before initSearch, which hides the
        // fragment and installs the query listener.
        mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        indexableLayout = (IndexableLayout) findViewById(R.id.indexableLayout);
        mSearchView = (SearchView) findViewById(R.id.searchview);
        // The SearchView's inner text field is looked up by its id so its text size can be set.
        SearchView.SearchAutoComplete mEdit = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
        mEdit.setTextSize(15);//大小
        mProgressBar = (FrameLayout) findViewById(R.id.progress);
        // 设置数据
        adapter = new CityAdapter(this);
        indexableLayout.setAdapter(adapter);
        pick_city_hot_zones.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {
            @Override
            public void onMultipleTVItemClick(View view, int position) {
                // A ZoneEntity is built from the hot zone's name and id and stored, along with the
                // id, as the current zone in DataManager. Regions are copied only when the hot
                // zone has some; otherwise they are set to null, so none from an earlier pick
                // remain.
                HotZones hotZones = mHotZones.get(position);
                ZoneEntity zoneEntity = new ZoneEntity();
                zoneEntity.name = hotZones.getName();
                zoneEntity.id = hotZones.getId();
                DataManager.curZone = zoneEntity;
                DataManager.zoneId = mHotZones.get(position).getId();
                if (hotZones.getRegions() != null && hotZones.getRegions().size() > 0) {
                    DataManager.regions = hotZones.getRegions();
                } else {
                    DataManager.regions = null;
                }
                // Posting notifies other subscribers of the new zone; this activity's own
                // onMainEvent also receives it.
                EventBus.getDefault().post(new ParamEvent<ZoneEntity>(ZoneEntity.class.getName(), zoneEntity));
                PickCityActivity.this.finish();
            }
        });
        pick_city_gps_zones.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {
            @Override
            public void onMultipleTVItemClick(View view, int position) {
                // Nearby zones are already ZoneEntity objects, so the tapped one is stored as is;
                // DataManager.regions is left unchanged here.
                ZoneEntity zoneEntity = mGpsZones.get(position);
                DataManager.curZone = zoneEntity;
                DataManager.zoneId = zoneEntity.id;
                EventBus.getDefault().post(new ParamEvent<ZoneEntity>(ZoneEntity.class.getName(), zoneEntity));
                PickCityActivity.this.finish();
            }
        });
        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CityEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, CityEntity entity) {
                // The chosen city is passed to PickZoneActivity as JSON in the zone extra, and
                // this activity stays open underneath.
                Intent intent = new Intent(PickCityActivity.this, PickZoneActivity.class);
                if (originalPosition >= 0) {
                    intent.putExtra("zone", new Gson().toJson(mCity.get(originalPosition)));
                } else {
                    intent.putExtra("zone", new Gson().toJson(mCityZone.get(originalPosition)));
                }
                startActivity(intent);
            }
        });
        initSearch();
        // The city list is requested after the adapter exists, since its callback hands the data
        // to the adapter.
        mHandler.sendEmptyMessage(CMD_GET_CITY);
        // Client for the App Indexing API
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void initTitle() {
        title_iv_back.setVisibility(View.VISIBLE);
    }

    private List<CityEntity> iniyHotCityDatas() {
        List<CityEntity> list = new ArrayList<>();
        list.add(new CityEntity("杭州市"));
        list.add(new CityEntity("北京市"));
        list.add(new CityEntity("上海市"));
        list.add(new CityEntity("广州市"));
        return list;
    }

    private List<CityEntity> iniyGPSCityDatas() {
        List<CityEntity> list = new ArrayList<>();
        list.add(new CityEntity("定位中..."));
        return list;
    }

    private void initSearch() {
        // 1. 查询Fragment
        getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A non-blank query shows the results fragment and a blank one hides it. Either
                // way the raw query is saved in searchZone and a search request is queued.
                if (query.trim().length() > 0) {
                    if (mSearchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().show(mSearchFragment).commit();
                    }
                } else {
                    if (!mSearchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
                    }
                }
                searchZone = query;
                PickCityActivity.this.mHandler.sendEmptyMessage(CMD_GET_QUERY);
                // Returning false lets SearchView carry out its default submit behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While search results are showing, Back clears the query and hides them instead of
        // leaving the activity.
        if (!mSearchFragment.isHidden()) {
            mSearchView.setQuery(null, false);
            getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
        } else {
            super.onBackPressed();
        }
    }

    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            // No explanation is shown; the request simply continues.
            rationale.resume();
        }
    };

    private void requestLocationPermission() {
        // Request code 100 ties the result to this activity's @PermissionYes(100) and
        // @PermissionNo(100) methods, since the activity is passed as the callback.
        AndPermission.with(this)
                .requestCode(100)
                .callback(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .rationale(rationaleListener)
                .start();
    }

    @PermissionYes(100)
    private void getLocationYes(List<String> granted) {
        // Location is read from LocationUtils' static fields after initLocation. The nearby
        // request is sent only when both values exceed 0.001, so a zero position, or any
        // coordinate at or below that bound, sends no request.
        LocationUtils.initLocation(this);
        if (LocationUtils.longitude > 0.001 && LocationUtils.latitude > 0.001) {
            lng = (float) LocationUtils.longitude;
            lat = (float) LocationUtils.latitude;
            mHandler.sendEmptyMessage(CMD_GET_ZONE);
        }
    }

    /**
     * Called by AndPermission when the request is denied; hot zones, search and the city list
     * still work.
     */
    @PermissionNo(100)
    private void getLocationNo(List<String> denied) {
        Toast.makeText(this, "获取定位权限失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    /**
     * Type arguments are erased, so any ParamEvent posted on the default bus closes this activity
     * on the main thread, including the events its own zone clicks post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ParamEvent<ZoneEntity> event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events once the
        // activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the App Indexing view action for this page.
     */
    public Action getIndexApiAction() {
        // Describes this page as a completed view action for the App Indexing calls in onStart and
        // onStop.
        Thing object = new Thing.Builder()
                .setName("PickCity Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the view is reported as started; onStop reverses this,
        // reporting the end before it disconnects.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
