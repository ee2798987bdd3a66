/*
 * Shows the residents of one house that arrives as JSON, and lets the user swipe a row to delete
 * that resident, invite a new one, or make this house the current one. Every network step runs
 * from mHandler. initView sets urlString and sends CMD_GET_USER, whose callbacks fill the shared
 * temp list and fetch storage credentials to add avatar URLs. They then send CMD_GET_IMAGEURL,
 * which copies temp into mDatas and refreshes the adapter. Switching the house chains
 * CMD_SWITCH_HOUSE into CMD_GET_USERINFO, which reloads the signed-in user, broadcasts events and
 * closes the screen.
 */
package com.zaltarex.ui.Mine;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.OSSUtility;
import com.zaltarex.adapter.MenuAdapter;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.MineTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.bean.UserTO;
import com.zaltarex.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CurrentResidentsActivity extends BaseActivity {
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.current_residents_tv_house)
    TextView current_residents_tv_house;
    @BindView(R.id.current_residents_list)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.current_residents_btn_invite)
    Button current_residents_btn_invite;
    @BindView(R.id.current_residents_btn_set)
    Button current_residents_btn_set;

    /**
     * Holds this activity so the anonymous callbacks can pass it as a Context; it is set in
     * onCreate before any message is sent.
     */
    private CurrentResidentsActivity context;
    private ProgressDialog progressDialog;
    private MenuAdapter mAdapter;
    /**
     * Request URL shared by the handler cases. CMD_GET_USER reads whatever was stored last, so it
     * must be set just before that message is sent; CMD_SWITCH_HOUSE and CMD_DELETE_USER overwrite
     * it.
     */
    private String urlString = "";
    /**
     * Residents from the last CMD_GET_USER response, handed from the network callbacks to
     * CMD_GET_IMAGEURL.
     */
    private ArrayList<UserTO> temp;
    private HouseTO houseTO;
    /**
     * The list given to MenuAdapter; it is kept as the same object and refilled in place.
     */
    private List<UserTO> mDatas = new ArrayList<>();

    /**
     * Adapter position of the row whose delete menu was tapped. It stays -1 until a swipe menu is
     * clicked, and CMD_DELETE_USER refuses to run while it is -1.
     */
    private int curPosition = -1;
    public static final int CMD_GET_USER = 1;
    public static final int CMD_SWITCH_HOUSE = 2;
    public static final int CMD_DELETE_USER = 3;
    public static final int CMD_GET_IMAGEURL = 5;
    public static final int CMD_GET_USERINFO = 6;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_GET_USER://获取该房号的所有住户
                    // Parses the response as a list of UserTO; urlString must already hold the
                    // house-user URL set in initView.
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token, new TypeToken<List<UserTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object data) {
                            temp = (ArrayList) data;
                            DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                                @Override
                                public void onSuccess(STSEntity sts) {
                                    // Fills in avatar URLs using the returned credentials,
                                    // matching each entry by its "id" and "avatar" fields.
                                    temp = CommUtility.getImageOSSUrl(context, sts, temp, "id", "avatar");
                                    mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    // If the credentials fail, this is logged and the list is
                                    // shown without avatar URLs.
                                    Log.e("CurrentResidents", error.msg);
                                    CommUtility.ShowMsgShort(context, error.msg);
                                    // Because CMD_GET_IMAGEURL is sent on both paths, the list is
                                    // shown either way, with or without avatars.
                                    mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
                                }
                            });
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                case CMD_SWITCH_HOUSE:
                    // For a house id of 15 this is JSON_SERVICE_URL + "/user/house/switch/15".
                    urlString = Constants.JSON_SERVICE_URL + "/user/house/switch/" + houseTO.id;
                    DataManager.getInst().getHttpRequestJsonClass(urlString, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object data) {
                            ResultEntity resultEntity = (ResultEntity) data;
                            // Only code 0 triggers the user reload; every code, success or not, is
                            // then passed to dealResult.
                            switch (resultEntity.code) {
                                case 0:
                                    mHandler.sendEmptyMessage(CMD_GET_USERINFO);
                                    CommUtility.ShowMsgShort(context, "已切换到" + CommUtility.getHouseDetail(houseTO));
                                    break;
                            }
                            Model<ResultEntity> model = new Model();
                            model.errCode = resultEntity.code;
                            model.errMsg = resultEntity.message;
                            model.data = resultEntity;
                            CommUtility.dealResult(context, model);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                case CMD_DELETE_USER:
                    // The title-bar delete path can reach this before any row was swiped, so the
                    // -1 check stops mDatas.get from failing.
                    if (curPosition == -1) {
                        CommUtility.ShowMsgShort(context, "请选择房屋");
                        break;
                    }
                    // Captured as final so the callback removes this exact object even if list
                    // positions change before the reply arrives.
                    final UserTO userTO = mDatas.get(curPosition);
                    urlString = Constants.JSON_SERVICE_URL + "/user/deleteuser/" + houseTO.id + "/" + userTO.id;
                    DataManager.getInst().deleteHttpRequestJsonClass(urlString, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object data) {
                            ResultEntity resultEntity = (ResultEntity) data;
                            CommUtility.closeProgressDialog(progressDialog);
                            switch (resultEntity.code) {
                                case 0:
                                    CommUtility.ShowMsgShort(context, "用户删除成功");
                                    // Removes by object, not by curPosition.
                                    mDatas.remove(userTO);
                                    mAdapter.notifyDataSetChanged();
                                    // Notifies other screens through EventBus with an empty MineTO
                                    // payload.
                                    EventBus.getDefault().post(new ParamEvent(new MineTO()));
                                    break;
                            }
                            Model<ResultEntity> model = new Model();
                            model.errCode = resultEntity.code;
                            model.errMsg = resultEntity.message;
                            model.data = resultEntity;
                            CommUtility.dealResult(context, model);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.closeProgressDialog(progressDialog);
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                case CMD_GET_IMAGEURL://头像地址已取得，刷新列表
                    // Copies temp into mDatas rather than assigning it, so the list object given
                    // to the adapter stays the same.
                    int recordNum = temp.size();
                    mDatas.clear();
                    for (int i = 0; i < recordNum; i++) {
                        mDatas.add(temp.get(i));
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case CMD_GET_USERINFO:
                    String getUserUrl = Constants.JSON_SERVICE_URL + "/user";
                    DataManager.getInst().getHttpRequestJsonClass(getUserUrl, DataManager.userEntity.token, UserTO.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object data) {
                            DataManager.userEntity = (UserTO) data;
                            // Recomputes the current house from the refreshed house list, which
                            // now reflects the switch.
                            DataManager.curHouseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
                            SPUtils spUtils = new SPUtils(context, "login");
                            // Stores the updated user as JSON in the "login" preferences under the
                            // key "user".
                            spUtils.putString("user", new Gson().toJson(DataManager.userEntity));
                            MineTO mineTO = new MineTO();
                            mineTO.category = 1;//更新当前房屋
                            // category 1 marks a current-house update for MineTO listeners; the
                            // next event carries the new house under "changeHouse".
                            EventBus.getDefault().post(new ParamEvent<MineTO>(MineTO.class.getName(), mineTO));
                            EventBus.getDefault().post(new ParamEvent<HouseTO>("changeHouse", DataManager.curHouseTO));
                            // The screen closes only after the user reload succeeds; on failure it
                            // just logs and stays open.
                            finish();
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            Log.e(getClass().getName(), error.msg);
                        }
                    });
                    break;
            }

        }
    };
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Each delete button is as wide as the item_height dimension and fills the row height.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                    .setBackgroundDrawable(R.color.red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            // The right menu holds only this item, so it arrives as menuPosition 0 in
            // menuItemClickListener.
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
    /**
     * RecyclerView的Item点击监听。
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            // Recorded before the message is sent because CMD_DELETE_USER reads curPosition later
            // on the handler; tapping delete on the third row, for example, sets 2.
            curPosition = adapterPosition;
            // Index 0 is the only menu item, the delete button.
            if (menuPosition == 0) {
                progressDialog = CommUtility.openProgressDialog(context, progressDialog, "正在删除该用户");
                mHandler.sendEmptyMessage(CMD_DELETE_USER);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_residents);
        ButterKnife.bind(this);
        context = this;
        // The "houseto" extra holds a HouseTO as JSON, the same form this activity passes on to
        // InviteResidentActivity.
        String temp = String.valueOf(getIntent().getStringExtra("houseto"));
        houseTO = new Gson().fromJson(temp, HouseTO.class);
        HouseTO houseT_user = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
        // The switch button stays visible unless the user's default house has the same id as the
        // house shown.
        if (houseT_user != null)// 已是当前房屋时隐藏切换键
            if (houseTO.id != null && houseTO.id.equals(houseT_user.id)) {
                current_residents_btn_set.setVisibility(View.GONE);
            }
        initView();
        initTitleBar();
    }

    private void initTitleBar() {
        title_tv_title.setText("当前住户");
        title_tv_back.setVisibility(View.VISIBLE);
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("我的房屋");
    }

    private void initView() {
        current_residents_tv_house.setText(CommUtility.getFullHouseDetail(houseTO));
        // houseRole 1 keeps the invite button; 2 or above hides it.
        if (houseTO.houseRole > 1) {//为普通住户，不能邀请居家成员
            current_residents_btn_invite.setVisibility(View.GONE);
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        mRecyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);// 菜单创建器。
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);// 菜单点击监听。
        mAdapter = new MenuAdapter(mDatas);
        mAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        // Must be set before CMD_GET_USER is sent, since that case reads urlString.
        urlString = Constants.JSON_SERVICE_URL + "/user/houseuser/" + houseTO.id;
        mHandler.sendEmptyMessage(CMD_GET_USER);

    }

    private ArrayList<UserTO> getImageOSSUrl(STSEntity sts, ArrayList<UserTO> list) {
        DataManager.stsEntity = sts;
        DataManager.oss = OSSUtility.getOssStsDownload(DataManager.context, DataManager.stsEntity);
        int recordNum = list.size();
        for (int i = 0; i < recordNum; i++) {
            String avatar = list.get(i).avatar;
            list.get(i).avatarUrl = CommUtility.getImageOSSUrl(list.get(i).userSsoId, avatar);
        }
        return list;
    }

    @OnClick({R.id.current_residents_btn_set, R.id.current_residents_btn_invite, R.id.title_tv_function, R.id.title_iv_back, R.id.title_tv_back})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.current_residents_btn_set://切换到本户
                // Sends the switch only when there is no current house, this house has no id, or
                // the ids differ; tapping it for the house that is already current does nothing.
                if (DataManager.curHouseTO == null || houseTO.id == null || !houseTO.id.equals(DataManager.curHouseTO.id))
                    mHandler.sendEmptyMessage(CMD_SWITCH_HOUSE);
                break;
            case R.id.current_residents_btn_invite://新增
                Intent intent = new Intent(context, InviteResidentActivity.class);
                intent.putExtra("houseto", new Gson().toJson(houseTO));
                startActivity(intent);
                break;
            case R.id.title_tv_function://删除
                // Deletes the row last chosen through the swipe menu; if none was chosen, the
                // handler shows a message instead.
                mHandler.sendEmptyMessage(CMD_DELETE_USER);
                break;
            case R.id.title_iv_back://返回
                finish();
                break;
            case R.id.title_tv_back:
                finish();
                break;
        }
    }
}
