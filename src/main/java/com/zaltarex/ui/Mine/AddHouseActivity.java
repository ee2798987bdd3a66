/*
 * Lets a signed-in user attach another house to their account. The user picks a zone through
 * PickCityActivity and a room through SelectHouseActivity; both screens report back as EventBus
 * ParamEvents handled in onEventMainThread. The user also picks a role on the segment control. The
 * submit button runs addHouse, which proceeds only once both zoneEntity and houseTO are set.
 * mHandler then posts the house, and on success refetches the user, saves it, and opens the next
 * screen based on the new house's status. Selection state is shared through static DataManager
 * fields.
 */
package com.zaltarex.ui.Mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.BuildingTO;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.MineTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.SelectHouseTO;
import com.zaltarex.bean.UserTO;
import com.zaltarex.bean.ZoneEntity;
import com.zaltarex.ui.Register.SelectHouseActivity;
import com.zaltarex.ui.Register.SubmitNameAndPhone;
import com.zaltarex.ui.Register.ValidateOwnerActivity;
import com.zaltarex.ui.city.PickCityActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *  Mine界面添加房屋
 */
public class AddHouseActivity extends BaseActivity {

    /**
     * Role sent as houseRole; it starts at 1, matching segment index 0, and the segment listener
     * remaps it (index 0, 1, 2 give 1, 2, 3).
     */
    private byte identity = 1;
    private Context context;
    /**
     * Set from the ZoneEntity event; its id becomes houseTO.zoneId at submit time, and while it is
     * null addHouse refuses to submit.
     */
    private ZoneEntity zoneEntity;
    /**
     * Built from the room selection event; it stays null until a room is chosen, which also blocks
     * addHouse.
     */
    private HouseTO houseTO;
    /**
     * Reused across submits: passed into openProgressDialog and closed in both request callbacks.
     */
    ProgressDialog progressDialog;

    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.common_btn_function)
    Button common_btn_function;
    @BindView(R.id.add_house_tv_zone)
    TextView add_house_tv_zone;
    @BindView(R.id.add_house_ll_add_zone)
    LinearLayout add_house_ll_add_zone;
    @BindView(R.id.add_house_tv_house)
    TextView add_house_tv_house;

    @BindView(R.id.add_house_ll_add)
    LinearLayout add_house_ll_add;
    @BindView(R.id.add_house_sc_identity)
    SegmentControl add_house_sc_identity;

    /**
     * One handler serves the five clickable views wired in the view binding, with each case keyed
     * on the view id.
     */
    @OnClick({R.id.add_house_ll_add_zone, R.id.add_house_ll_add, R.id.title_iv_back,
            R.id.title_tv_back, R.id.common_btn_function})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.add_house_ll_add_zone:
                // Marks the coming zone pick as an add-house pick; onEventMainThread accepts the
                // ZoneEntity event only while this is 1.
                DataManager.zoneSelectType = 1;
                startActivity(new Intent(context, PickCityActivity.class));
                break;
            case R.id.add_house_ll_add:
                // 如果没有选小区, 不跳转
                if (TextUtils.isEmpty(add_house_tv_zone.getText())) {
                    CommUtility.ShowMsgShort(context, "请选择小区");
                    return;
                }
                Intent intent = new Intent(context, SelectHouseActivity.class);
                // category 5 is sent when DataManager.regions has entries and 1 otherwise; for
                // example, a null or empty list gives 1.
                if (DataManager.regions != null && DataManager.regions.size() > 0) {
                    intent.putExtra("category", 5);
                } else {
                    intent.putExtra("category", 1);
                }
                startActivity(intent);
                break;
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.title_tv_back:
                finish();
                break;
            case R.id.common_btn_function:
                addHouse();
                break;
            default:
                break;
        }
    }

    /**
     * 添加房屋
     */
    private void addHouse() {
        // The zone is checked first, so with neither chosen only the zone prompt shows. The
        // request itself runs in mHandler.
        if (zoneEntity == null) {
            CommUtility.ShowMsgShort(context, "请选择小区");
        } else if (houseTO == null) {
            CommUtility.ShowMsgShort(context, "请选择房屋");
        } else {
            mHandler.sendEmptyMessage(CMD_ADD_HOUSE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_house);
        // Binding must happen before initTitleBar and initView touch the bound views.
        ButterKnife.bind(this);
        context = this;
        EventBus.getDefault().register(this);// 订阅eventbus

        initTitleBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing the register in onCreate so the bus holds no
        // reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initTitleBar() {
        title_tv_title.setText("添加房屋");
        title_tv_back.setVisibility(View.VISIBLE);
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("返回");
    }

    /**
     * 初始化界面
     */
    private void initView() {
        add_house_ll_add_zone.setVisibility(View.VISIBLE);
        common_btn_function.setText("添加房屋");
        add_house_ll_add.setVisibility(View.VISIBLE);
        // 选择用户身份
        add_house_sc_identity.setOnSegmentControlClickListener(
                new SegmentControl.OnSegmentControlClickListener() {
                    @Override
                    public void onSegmentControlClick(int index) {
                        // Maps segment index to role code: 0→1, 1→2, 2→3. Any other index leaves
                        // the previous role in place.
                        switch (index) {
                            case 0:
                                identity = 1;
                                break;
                            case 1:
                                identity = 2;
                                break;
                            case 2:
                                identity = 3;
                                break;
                            default:
                                break;
                        }
                    }
                });
    }


    /**
     * Message codes for mHandler; CMD_ADD_HOUSE sends CMD_GET_USERINFO when the server answers
     * with code 0.
     */
    public static final int CMD_ADD_HOUSE = 1;
    public static final int CMD_GET_USERINFO = 5;
    /** 添加房屋时获取楼栋list */
    public static final int CMD_GET_BUILDLIST = 6;

    /**
     * Created as a field during activity construction with the no-argument constructor, so it uses
     * that thread's Looper and handles the posted messages one at a time there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_ADD_HOUSE: {
                    String urlString = Constants.JSON_SERVICE_URL + "/user/house";
                    // Disabled for the duration of the request so a second tap cannot send a
                    // duplicate; both callbacks re-enable it.
                    common_btn_function.setEnabled(false);
                    progressDialog = CommUtility.openProgressDialog(context, progressDialog, "正在添加房屋，请稍候");
                    // zoneId and houseRole are filled only at submit time, so a role change made
                    // after the room pick still reaches the request.
                    houseTO.zoneId = zoneEntity.id;
                    houseTO.houseRole = identity;
                    // Sends houseTO as JSON with the current user token and parses the reply as
                    // ResultEntity.
                    DataManager.getInst().postHttpRequestJsonClass(urlString, DataManager.userEntity.token, houseTO, ResultEntity.class,
                            new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    common_btn_function.setEnabled(true);
                                    CommUtility.closeProgressDialog(progressDialog);
                                    ResultEntity resultEntity = (ResultEntity) result;
                                    // Only code 0 starts the user refresh and push tags; other
                                    // codes, 15 included, pass code, message and entity in a Model
                                    // to CommUtility.dealResult.
                                    switch (resultEntity.code) {
                                        case 0:
                                            mHandler.sendEmptyMessage(CMD_GET_USERINFO);
                                            if(houseTO != null) {
                                                // Subscribes the device to a zone tag and a building
                                                // tag; for example, zoneId 12 and building 3 give
                                                // zone12 and zone12-building3. The result callback
                                                // does nothing.
                                                String buildingTag = "zone" + houseTO.zoneId + "-building" + houseTO.building;
                                                String zoneTag = "zone" + houseTO.zoneId;
                                                DataManager.mPushAgent.getTagManager().add(new TagManager.TCallBack() {
                                                    @Override
                                                    public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
                                                    }
                                                }, zoneTag, buildingTag);
                                            }
                                        case 15:
                                            Model<ResultEntity> model2 = new Model();
                                            model2.errCode = resultEntity.code;
                                            model2.errMsg = resultEntity.message;
                                            model2.data = resultEntity;
                                            CommUtility.dealResult(context, model2);
                                            break;
                                        default:
                                            Model<ResultEntity> model = new Model();
                                            model.errCode = resultEntity.code;
                                            model.errMsg = resultEntity.message;
                                            model.data = resultEntity;
                                            CommUtility.dealResult(context, model);
                                            break;
                                    }
                                }
                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    common_btn_function.setEnabled(true);
                                    CommUtility.closeProgressDialog(progressDialog);
                                    // On failure only error.msg is shown; no user refresh follows.
                                    CommUtility.ShowMsgShort(context, error.msg);
                                }
                            });
                    break;
                }
                case CMD_GET_USERINFO: {
                    String getUserUrl = Constants.JSON_SERVICE_URL + "/user";
                    DataManager.getInst().getHttpRequestJsonClass(getUserUrl, DataManager.userEntity.token, UserTO.class,
                            new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    // 赋值userEntity
                                    DataManager.userEntity = (UserTO) result;
                                    // 赋值当前houseTO
                                    DataManager.curHouseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
                                    // 更新houseId
                                    DataManager.houseId = houseTO.id;
                                    // 保存用户数据
                                    SPUtils spUtils = new SPUtils(context, "login");
                                    // Stores the refreshed user as JSON under key user in the
                                    // login preferences.
                                    spUtils.putString("user", new Gson().toJson(DataManager.userEntity));
                                    MineTO mineTO = new MineTO();
                                    // Announces the refresh to other subscribers with a MineTO
                                    // event of category 7 before this screen closes.
                                    mineTO.category = 7;
                                    EventBus.getDefault().post(new ParamEvent(MineTO.class.getName(), mineTO));
                                    finish();
                                    // 根据addhouseTO的status判断
                                    for (HouseTO houseTO2 : DataManager.userEntity.houses) {
                                        // Finds the newly added house by id in the refreshed list.
                                        // Status 4 opens SubmitNameAndPhone, any other status
                                        // opens ValidateOwnerActivity, and no match opens nothing.
                                        if (houseTO2.id.equals(houseTO.id)) {
                                            Log.e("sss", "onSuccess: " + houseTO2.id);
                                            if (houseTO2.status == 4) {
                                                Intent intent = new Intent(context, SubmitNameAndPhone.class);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(context, ValidateOwnerActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    // A failed refresh is only logged, so the screen stays open
                                    // even though the add already returned code 0.
                                    Log.e(context.getClass().getName(), error.msg);
                                }
                            }
                    );
                    break;
                }
                default:
                    break;
            }
        }
    };

    /** ParamEvent为事件Bean,第一个参数表示事件的类型,第二参数表示传值 */
    @Subscribe
    public void onEventMainThread(ParamEvent event) {
        // 根据param的type做不同处理
        String typeName = event.getTypeName();
        // Events are told apart by the fully qualified class name carried in the event.
        if (typeName.equals(ZoneEntity.class.getName())) { // type为ZoneEntity
            switch (DataManager.zoneSelectType) { // zoneSelectType为1时表示添加房屋时选择小区
                case 1:
                    // 小区名称显示到文本框上
                    zoneEntity = (ZoneEntity) event.getParam();
                    add_house_tv_zone.setText(zoneEntity.name);
                    // 获取楼栋list
                    mHandler.sendEmptyMessage(CMD_GET_BUILDLIST);
            }
        } else if (typeName.equals(SelectHouseTO.class.getName())) {
            // Rebuilds houseTO from the indices the selection screen left in DataManager; those
            // lists and positions must be filled before this event arrives, or the get calls
            // throw.
            DataManager.isCurrent = true;
            SelectHouseTO selectHouseTO = (SelectHouseTO) event.getParam();
            add_house_tv_house.setText(selectHouseTO.fullName);
            houseTO = new HouseTO();
            int position = DataManager.buildingPosition;
            BuildingTO buildingTO = DataManager.buildingTOList.get(position);
            houseTO.building = buildingTO.getId();
            BuildingTO.Unit unit = (BuildingTO.Unit) buildingTO.getUnits().get(DataManager.unitPosition);
            houseTO.unit = unit.getId();
            // The floor comes from DataManager.roomsList by floorPosition rather than from the
            // unit object.
            BuildingTO.Unit.Floor floor = DataManager.roomsList.get(DataManager.floorPosition);
            houseTO.floor = floor.getId();
            BuildingTO.Unit.Floor.Room room = (BuildingTO.Unit.Floor.Room) floor.getRooms().get(DataManager.roomPosition);
            houseTO.room = room.getId();
            // The house id is read from the same room looked up again; CMD_GET_USERINFO later
            // matches on it and stores it as DataManager.houseId.
            houseTO.id = ((BuildingTO.Unit.Floor.Room) DataManager.roomsList.get(DataManager.floorPosition).getRooms().get(DataManager.roomPosition)).getHouseId();
        }
    }
}
