/*
 * Drives a step-by-step address picker in which each level opens a new instance of this same
 * activity with a different category extra: 5 lists regions, 1 buildings, 2 units, 3 floors and 4
 * rooms. Buildings and floors are fetched over HTTP through mHandler. Regions, units and rooms are
 * read from lists already held in DataManager static fields. Each list is sorted in place and
 * shown through a CommonAdapter, and a tap writes the chosen index or id into DataManager before
 * launching the next level, so later levels depend on buildingPosition, buildId, unitId and
 * floorPosition set earlier. Choosing a room finishes the chain and posts the result on the
 * default EventBus.
 */
package com.zaltarex.ui.Register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.BuildingTO;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.RegionTO;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.SelectHouseTO;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectHouseActivity extends BaseActivity {

    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.select_house_list)
    XRecyclerView mRecyclerView;

    /**
     * Selection level read from the launching intent; it is -1 when the extra is missing, which
     * matches no case, so the screen stays empty.
     */
    private int category;
    private Context context;

    /**
     * Region used to narrow the building request; it is -1 when absent, and any value not above
     * zero falls back to the zone-wide building URL.
     */
    private int regionId;

    /**
     * Both the back arrow and the back text close only this level. The previous level was left
     * running when this one started, so it shows again.
     */
    @OnClick({R.id.title_iv_back, R.id.title_tv_back})
    public void OnClick(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_house);
        // Registered so that a room tap at the last level can finish every screen of the chain;
        // see the category 4 click handler.
        DataManager.activityList.add(this);
        ButterKnife.bind(this);

        context = this;

        category = getIntent().getIntExtra("category", -1);
        regionId = getIntent().getIntExtra("regionId",-1);

        // Must run after ButterKnife.bind, because it writes to the bound title views. For
        // categories 2 and 4 it also builds the adapter on mRecyclerView straight away.
        initTitleBar(category);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        //recycler
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    // CMD
    public static final int CMD_GET_REGIONS = 5;
    /**
     * These codes are the what values mHandler switches on. CMD_GET_REGIONS loads nothing and only
     * renders DataManager.regions.
     */
    public static final int CMD_GET_BUILDLIST = 6;
    public static final int CMD_GET_BUILDLIST_ROOM = 7;

    /**
     * Sets the back controls and the level title, then starts loading. Categories 1 and 3 need a
     * network fetch and go through mHandler. Category 5 is queued through mHandler with no fetch.
     * Categories 2 and 4 render at once from data the previous level already loaded.
     */
    private void initTitleBar(int category) {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("返回");
        switch (category) {
            case 1:
                title_tv_title.setText("选择楼栋");
                mHandler.sendEmptyMessage(CMD_GET_BUILDLIST);
                break;
            case 2:
                title_tv_title.setText("选择单元");
                updateData(category);
                break;
            case 3:
                title_tv_title.setText("选择楼层");
                mHandler.sendEmptyMessage(CMD_GET_BUILDLIST_ROOM);
                break;
            case 4:
                title_tv_title.setText("选择房号");
                updateData(category);
                break;
            case 5:
                title_tv_title.setText("选择区域");
                mHandler.sendEmptyMessage(CMD_GET_REGIONS);
                break;
            default:
                break;
        }
    }

    private void initView() {

    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that created the activity. Sending a message from onCreate queues the work until onCreate
     * has returned.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_GET_REGIONS:
                    updateData(category);
                    break;
                case CMD_GET_BUILDLIST:
                    String buildListUrl;
                    // A positive regionId, passed by the region level, narrows the request, e.g.
                    // base/zoneId/7/buildings/units instead of base/zoneId/buildings/units.
                    if (regionId > 0)
                        buildListUrl = Constants.JSON_SERVICE_URL + "/" + DataManager.zoneId + "/" + regionId + "/buildings/units";
                    else
                        buildListUrl = Constants.JSON_SERVICE_URL + "/" + DataManager.zoneId + "/buildings/units";

                     // The response is parsed as a list of BuildingTO that carries their units,
                     // which is why the unit level reads units from DataManager without making its
                     // own request.
                     DataManager.getInst().getHttpRequestJsonType(buildListUrl, DataManager.userEntity.token,
                            new TypeToken<List<BuildingTO>>() {
                            }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            // Kept in the shared field rather than a local, so the unit level,
                            // started later as a new activity, can index the same list with
                            // buildingPosition.
                            DataManager.buildingTOList = (ArrayList) o;
                            SelectHouseActivity.this.updateData(category);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // On failure only the message is shown; no adapter is set and no retry
                            // is scheduled.
                            CommUtility.ShowMsgShort(context,error.msg);
                        }
                    });

                    break;
                case CMD_GET_BUILDLIST_ROOM:
                    // Uses the building and unit ids stored by the two previous levels. Only the
                    // building id is URL-encoded; the unit id is inserted as it is.
                    String floorRoomUrl = Constants.JSON_SERVICE_URL + "/" + DataManager.zoneId + "/" + URLEncoder.encode(DataManager.buildId) +
                            "/" + DataManager.unitId + "/floors/rooms";
                    DataManager.getInst().getHttpRequestJsonType(floorRoomUrl, DataManager.userEntity.token,
                            new TypeToken<List<BuildingTO.Unit.Floor>>() {
                            }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            // Floors with their rooms are kept in DataManager, so the room level
                            // can pick one floor by floorPosition without another request.
                            DataManager.roomsList = (ArrayList) o;
                            SelectHouseActivity.this.updateData(category);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(context,error.msg);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the list for one level. It reads the data from DataManager, sorts it in place, binds
     * each item's name to item_building_list_tv_name, and wires the tap to record the choice and
     * open the next level.
     */
    private void updateData(int category) {
        switch (category) {
            case 1:
                final List<BuildingTO> mDatas = DataManager.buildingTOList;
                // Sorts the shared list itself, so the click handler's lookup in
                // DataManager.buildingTOList sees the same order as the screen. Ids are ordered by
                // length first, then by the sum of their character codes with A to Z lowercased.
                // Example: "9" comes before "10"; "a1" (97+49=146) comes before "b2" (98+50=148);
                // "12" and "21" both sum to 99, so they compare equal and keep their previous
                // order.
                Collections.sort(mDatas, new Comparator<BuildingTO>() {
                    @Override
                    public int compare(BuildingTO o1, BuildingTO o2) {
                        if (o1.getId().length() < o2.getId().length()) {
                            return -1;
                        } else if (o1.getId().length() > o2.getId().length()) {
                            return 1;
                        } else if (o1.getId().length() == o2.getId().length()){
                            int sum1 = 0;
                            int sum2 = 0;
                            for (int i = 0; i< o1.getId().length(); i++) {
                                int s1 = o1.getId().charAt(i);
                                int s2 = o2.getId().charAt(i);
                                // A position where either character is above 127 adds to neither
                                // sum, so ids that differ only in such characters compare equal.
                                if (s1 > 127 || s2 > 127) {
                                    continue;
                                }
                                // Folds upper case into lower case by adding 32, so A and a both
                                // count as 97.
                                s1 = 'A' <= s1 && s1 <= 'Z' ? s1 + 32 : s1;
                                sum1 += s1;
                                s2 = 'A' <= s2 && s2 <= 'Z' ? s2 + 32 : s2;
                                sum2 += s2;
                            }
                            if (sum1 < sum2) {
                                return -1;
                            } else if (sum1 > sum2){
                                return 1;
                            } else {
                                return 0;
                            }
                        } else {
                            return 0;
                        }
                    }
                });
                CommonAdapter<BuildingTO> mAdapter = new CommonAdapter<BuildingTO>(this, R.layout.item_building_list, mDatas) {

                    @Override
                    protected void convert(ViewHolder holder, BuildingTO item, int position) {
                        holder.setText(R.id.item_building_list_tv_name, item.getName());
                    }
                };

                mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // The tapped position is one past the list index, so position 1 selects
                        // element 0. The index is kept for the unit level.
                        DataManager.buildingPosition = position - 1;
                        // Keeps the building id for the floor request made at level 3.
                        DataManager.buildId = DataManager.buildingTOList.get(position - 1).getId();

                        // Opens the unit level without finishing this one, so back returns here.
                        Intent intent = new Intent(SelectHouseActivity.this, SelectHouseActivity.class);
                        intent.putExtra("category", 2);
                        SelectHouseActivity.this.startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });

                mRecyclerView.setAdapter(mAdapter);
                break;
            case 2:
                //选择单元
                List<BuildingTO.Unit> mUnitDatas = DataManager.buildingTOList.get(DataManager.buildingPosition).getUnits();
                // Units come from the building chosen at the previous level, where they arrived
                // inside the building response. They are sorted with the same id rule as
                // buildings.
                Collections.sort(mUnitDatas, new Comparator<BuildingTO.Unit>() {
                    @Override
                    public int compare(BuildingTO.Unit o1, BuildingTO.Unit o2) {
                        if (o1.getId().length() < o2.getId().length()) {
                            return -1;
                        } else if (o1.getId().length() > o2.getId().length()) {
                            return 1;
                        } else if (o1.getId().length() == o2.getId().length()) {
                            int sum1 = 0;
                            int sum2 = 0;
                            for (int i = 0; i< o1.getId().length(); i++) {
                                int s1 = o1.getId().charAt(i);
                                int s2 = o2.getId().charAt(i);
                                if (s1 > 127 || s2 > 127) {
                                    continue;
                                }
                                s1 = 'A' <= s1 && s1 <= 'Z' ? s1 + 32 : s1;
                                sum1 += s1;
                                s2 = 'A' <= s2 && s2 <= 'Z' ? s2 + 32 : s2;
                                sum2 += s2;
                            }
                            if (sum1 < sum2) {
                                return -1;
                            } else if (sum1 > sum2){
                                return 1;
                            } else {
                                return 0;
                            }
                        } else {
                            return 0;
                        }
                    }
                });
                CommonAdapter<BuildingTO.Unit> mUnitAdapter = new CommonAdapter<BuildingTO.Unit>(this, R.layout.item_building_list, mUnitDatas) {
                    @Override
                    protected void convert(ViewHolder holder, BuildingTO.Unit item, int position) {
                        holder.setText(R.id.item_building_list_tv_name, item.getName());
                    }
                };

                mUnitAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        DataManager.unitPosition = position - 1;
                        // Looks the unit up again through getUnits() of the chosen building, so it
                        // relies on that returning the list sorted above. The id goes into the
                        // floor request.
                        DataManager.unitId = DataManager.buildingTOList.get(DataManager.buildingPosition).getUnits().get(position - 1).getId();

                        Intent intent = new Intent(SelectHouseActivity.this, SelectHouseActivity.class);
                        intent.putExtra("category", 3);
                        SelectHouseActivity.this.startActivity(intent);

                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });

                mRecyclerView.setAdapter(mUnitAdapter);
                break;

            case 3:
                //选择楼层
                List<BuildingTO.Unit.Floor> mFloorDatas = DataManager.roomsList;
                // Floors are the list loaded by CMD_GET_BUILDLIST_ROOM. Sorting
                // DataManager.roomsList in place keeps floorPosition valid at the room level,
                // which indexes the same list.
                Collections.sort(mFloorDatas, new Comparator<BuildingTO.Unit.Floor>() {
                    @Override
                    public int compare(BuildingTO.Unit.Floor o1, BuildingTO.Unit.Floor o2) {
                        if (o1.getId().length() < o2.getId().length()) {
                            return -1;
                        } else if (o1.getId().length() > o2.getId().length()) {
                            return 1;
                        } else if (o1.getId().length() == o2.getId().length()){
                            int sum1 = 0;
                            int sum2 = 0;
                            for (int i = 0; i< o1.getId().length(); i++) {
                                int s1 = o1.getId().charAt(i);
                                int s2 = o2.getId().charAt(i);
                                if (s1 > 127 || s2 > 127) {
                                    continue;
                                }
                                s1 = 'A' <= s1 && s1 <= 'Z' ? s1 + 32 : s1;
                                sum1 += s1;
                                s2 = 'A' <= s2 && s2 <= 'Z' ? s2 + 32 : s2;
                                sum2 += s2;
                            }
                            if (sum1 < sum2) {
                                return -1;
                            } else if (sum1 > sum2){
                                return 1;
                            } else {
                                return 0;
                            }
                        } else {
                            return 0;
                        }
                    }
                });
                CommonAdapter<BuildingTO.Unit.Floor> mFloorAdapter = new CommonAdapter<BuildingTO.Unit.Floor>(this, R.layout.item_building_list, mFloorDatas) {
                    @Override
                    protected void convert(ViewHolder holder, BuildingTO.Unit.Floor item, int position) {
                        holder.setText(R.id.item_building_list_tv_name, item.getName());
                    }
                };

                mFloorAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // Only the index is stored; the room level reads that floor's rooms from
                        // DataManager.roomsList.
                        DataManager.floorPosition = position - 1;

                        Intent intent = new Intent(SelectHouseActivity.this, SelectHouseActivity.class);
                        intent.putExtra("category", 4);
                        SelectHouseActivity.this.startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });

                mRecyclerView.setAdapter(mFloorAdapter);
                break;

            case 4:
                //选择房号
                final List<BuildingTO.Unit.Floor.Room> mRoomDatas = DataManager.roomsList.get(DataManager.floorPosition).getRooms();
                // Rooms of the floor chosen at level 3. This level makes no request, so it relies
                // on roomsList having been loaded there.
                Collections.sort(mRoomDatas, new Comparator<BuildingTO.Unit.Floor.Room>() {
                    @Override
                    public int compare(BuildingTO.Unit.Floor.Room o1, BuildingTO.Unit.Floor.Room o2) {
                        if (o1.getId().length() < o2.getId().length()) {
                            return -1;
                        } else if (o1.getId().length() > o2.getId().length()) {
                            return 1;
                        } else if (o1.getId().length() == o2.getId().length()) {
                            int sum1 = 0;
                            int sum2 = 0;
                            for (int i = 0; i< o1.getId().length(); i++) {
                                int s1 = o1.getId().charAt(i);
                                int s2 = o2.getId().charAt(i);
                                if (s1 > 127 || s2 > 127) {
                                    continue;
                                }
                                s1 = 'A' <= s1 && s1 <= 'Z' ? s1 + 32 : s1;
                                sum1 += s1;
                                s2 = 'A' <= s2 && s2 <= 'Z' ? s2 + 32 : s2;
                                sum2 += s2;
                            }
                            if (sum1 < sum2) {
                                return -1;
                            } else if (sum1 > sum2){
                                return 1;
                            } else {
                                return 0;
                            }
                        } else {
                            return 0;
                        }
                    }
                });
                CommonAdapter<BuildingTO.Unit.Floor.Room> mRoomAdapter = new CommonAdapter<BuildingTO.Unit.Floor.Room>(this, R.layout.item_building_list, mRoomDatas) {
                    @Override
                    protected void convert(ViewHolder holder, BuildingTO.Unit.Floor.Room item, int position) {
                        holder.setText(R.id.item_building_list_tv_name, item.getName());
                    }
                };

                mRoomAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        DataManager.roomPosition = position - 1;

                        // Finishes every registered activity except those whose local class name
                        // ends in CompleteInfoActivity. Each SelectHouseActivity adds itself in
                        // onCreate, so this covers the picker chain, this screen included.
                        for (Activity activity : DataManager.activityList) {
                            if (!activity.getLocalClassName().endsWith("CompleteInfoActivity")) {
                                Log.e("sss", "onItemClick: " + activity.getLocalClassName());
                                activity.finish();
                            }
                        }
                        // Emptied so the finished activities are not kept in the list or finished
                        // again by a later selection.
                        DataManager.activityList.clear();

                        SelectHouseTO selectHouseTO = new SelectHouseTO();
                        // The name is taken from mRoomDatas, the list sorted above, so it matches
                        // the tapped row.
                        selectHouseTO.fullName = mRoomDatas.get(position - 1).getName();
                        // A region picked at level 5 is put before the room name: region East and
                        // room 301 give East301. The field is then reset, so a later pick made
                        // without a region gets no stale prefix.
                        if (DataManager.currentRegion != null) {
                            selectHouseTO.fullName = DataManager.currentRegion.getName() + selectHouseTO.fullName;
                            DataManager.currentRegion = null;
                        } else {
                            selectHouseTO.fullName = selectHouseTO.fullName;
                        }

                        // Hands the result, keyed by the SelectHouseTO class name, to subscribers
                        // of the default EventBus; no activity result is set.
                        EventBus.getDefault().post(new ParamEvent(SelectHouseTO.class.getName(), selectHouseTO));
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });

                mRecyclerView.setAdapter(mRoomAdapter);
                break;
            case 5:
                // Regions are read from DataManager.regions as already loaded; this level makes no
                // request.
                final List<RegionTO> mRegionsDatas = DataManager.regions;
                // Regions are ordered by name rather than id, with the same
                // length-then-character-sum rule as the other levels.
                Collections.sort(mRegionsDatas, new Comparator<RegionTO>() {
                    @Override
                    public int compare(RegionTO o1, RegionTO o2) {
                        if (o1.getName().length() < o2.getName().length()) {
                            return -1;
                        } else if (o1.getName().length() > o2.getName().length()) {
                            return 1;
                        } else if (o1.getName().length() == o2.getName().length()){
                            int sum1 = 0;
                            int sum2 = 0;
                            for (int i = 0; i< o1.getName().length(); i++) {
                                int s1 = o1.getName().charAt(i);
                                int s2 = o2.getName().charAt(i);
                                if (s1 > 127 || s2 > 127) {
                                    continue;
                                }
                                s1 = 'A' <= s1 && s1 <= 'Z' ? s1 + 32 : s1;
                                sum1 += s1;
                                s2 = 'A' <= s2 && s2 <= 'Z' ? s2 + 32 : s2;
                                sum2 += s2;
                            }
                            if (sum1 < sum2) {
                                return -1;
                            } else if (sum1 > sum2){
                                return 1;
                            } else {
                                return 0;
                            }
                        } else {
                            return 0;
                        }
                    }
                });
                CommonAdapter<RegionTO> mRegionsAdapter = new CommonAdapter<RegionTO>(this, R.layout.item_building_list, mRegionsDatas) {
                    @Override
                    protected void convert(ViewHolder holder, RegionTO item, int position) {
                        holder.setText(R.id.item_building_list_tv_name, item.getName());
                    }
                };

                mRegionsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // The region id travels in the intent to narrow the building request. The
                        // region object is kept in DataManager.currentRegion to prefix the final
                        // room name.
                        int regionId = mRegionsDatas.get(position- 1).getId();
                        DataManager.currentRegion = mRegionsDatas.get(position - 1);
                        Intent intent = new Intent(SelectHouseActivity.this, SelectHouseActivity.class);
                        intent.putExtra("category", 1);
                        intent.putExtra("regionId", regionId);
                        SelectHouseActivity.this.startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                mRecyclerView.setAdapter(mRegionsAdapter);

                break;
            default:
        }

    }

}
