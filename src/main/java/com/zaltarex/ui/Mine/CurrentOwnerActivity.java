/*
 * Shows the residents of one house, which arrives as JSON under the "houseto" extra, and lets the
 * user invite a resident, switch to this house or delete a selected resident. onCreate parses the
 * house, and initView then builds the list adapter over mDatas and queues CMD_GET_USER on
 * mHandler. All three server requests start from mHandler's handleMessage and share the urlString
 * field: each command writes its own URL before sending, so the resident load relies on initView
 * having set that URL first. Tapping a row stores its position in curPosition, which the delete
 * command reads and resets after a successful delete.
 */
package com.zaltarex.ui.Mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.MineTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.UserTO;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CurrentOwnerActivity extends BaseActivity {

    @BindView(R.id.title_tv_title) TextView title_tv_title;
    @BindView(R.id.title_tv_back) TextView title_tv_back;
    @BindView(R.id.title_iv_back) ImageView title_iv_back;
    @BindView(R.id.title_tv_function) TextView title_tv_function;
    @BindView(R.id.current_owner_tv_house) TextView current_owner_tv_house;
    @BindView(R.id.current_owner_list) XRecyclerView mRecyclerView;
    @BindView(R.id.current_owner_btn_invite) Button current_owner_btn_invite;
    @BindView(R.id.current_owner_btn_set) Button current_owner_btn_set;

    /**
     * Set to this activity in onCreate so the anonymous callbacks can pass it for toasts and
     * intents, where this would mean the callback.
     */
    private CurrentOwnerActivity context;
    private HouseTO houseTO;
    /**
     * Overwritten by the switch and delete commands, so it holds the resident-list URL only until
     * one of them runs.
     */
    private String urlString = "";
    private CommonAdapter<UserTO> mAdapter;
    /**
     * The adapter is built over this same list, so adding or removing here and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<UserTO> mDatas = new ArrayList<>();
    /**
     * -1 means no row is selected; otherwise it is the position reported by the click listener,
     * with the refresh header counted.
     */
    private int curPosition = -1;
    /**
     * The command codes are sent to mHandler, and its handleMessage starts the matching request.
     */
    public static final int CMD_GET_USER = 1; // 获取房屋住户信息
    public static final int CMD_SWITCH_HOUSE = 2; //切换到该房屋
    public static final int CMD_DELETE_USER = 3; //删除用户

    @OnClick({R.id.title_iv_back, R.id.title_tv_back, R.id.title_tv_function ,R.id.current_owner_btn_invite,
            R.id.current_owner_btn_set})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.title_tv_back:
                finish();
                break;
            case R.id.title_tv_function:
                mHandler.sendEmptyMessage(CMD_DELETE_USER);
                break;
            case R.id.current_owner_btn_invite:
                Intent intent = new Intent(context, InviteResidentActivity.class);
                // The house is serialized again under the same "houseto" key that onCreate reads.
                intent.putExtra("houseto", new Gson().toJson(houseTO));
                startActivity(intent);
                break;
            case R.id.current_owner_btn_set:
                mHandler.sendEmptyMessage(CMD_SWITCH_HOUSE);
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_GET_USER: //从服务器获取住户列表
                    // The TypeToken keeps the element type at runtime, so the JSON array is parsed
                    // into UserTO objects rather than maps.
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token, new TypeToken<List<UserTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            // New results are appended to what mDatas already holds; the list is
                            // not cleared first.
                            List<UserTO> temp = (ArrayList<UserTO>) o;
                            for (int i = 0; i < temp.size(); i++) {
                                mDatas.add(temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            // Ends the pull-to-refresh indicator once the rows are shown.
                            mRecyclerView.refreshComplete();
                        }
                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                case CMD_SWITCH_HOUSE:
                    // With a house id of 12, for example, the URL is JSON_SERVICE_URL followed by
                    // "/user/house/switch/12".
                    urlString = Constants.JSON_SERVICE_URL + "/user/house/switch/" + houseTO.id ;
                    DataManager.getInst().getHttpRequestJsonClass(urlString, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object data) {
                            ResultEntity obj = (ResultEntity) data;
                            // Only code 0 shows the confirmation toast; every code then goes on to
                            // CommUtility.dealResult below.
                            switch (obj.code) {
                                case 0:
                                    CommUtility.ShowMsgShort(context, "已切换到" + CommUtility.getHouseDetail(houseTO));
                                    break;
                            }
                            // The reply's code and message are wrapped in a Model so that
                            // dealResult receives them in its own shape.
                            Model<ResultEntity> model = new Model<ResultEntity>();
                            model.errCode = obj.code;
                            model.errMsg = obj.message;
                            model.data = obj;
                            CommUtility.dealResult(context, model);
                        }
                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                case CMD_DELETE_USER:
                    // Without a tapped row no request is sent; only a prompt is shown.
                    if(curPosition == -1) {
                        CommUtility.ShowMsgShort(context, "请选择要删除的用户");
                    } else {
                        // 列表位置包含刷新头，需减一
                        final UserTO userTO = mDatas.get(curPosition - 1);
                        // With the header at position 0, tapping the first resident gives
                        // curPosition 1 and mDatas index 0. For house 12 and user 5 the URL ends
                        // in "/user/deleteuser/12/5".
                        urlString = Constants.JSON_SERVICE_URL + "/user/deleteuser/" + houseTO.id + "/" + userTO.id;
                        DataManager.getInst().deleteHttpRequestJsonClass(urlString, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                ResultEntity obj = (ResultEntity) o;
                                switch (obj.code) {
                                    case 0:
                                        CommUtility.ShowMsgShort(context,  "用户删除成功");
                                        // Posts a ParamEvent with an empty MineTO to EventBus
                                        // subscribers. The deleted user is then removed from this
                                        // screen's list and the selection cleared.
                                        EventBus.getDefault().post(new ParamEvent<>(new MineTO()));
                                        // Removes the userTO object captured before the request
                                        // rather than reading curPosition again.
                                        mDatas.remove(userTO);
                                        // Clearing the selection means the next delete needs a
                                        // fresh tap.
                                        curPosition = -1;
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                }
                                Model<ResultEntity> model = new Model<ResultEntity>();
                                model.errCode = obj.code;
                                model.errMsg = obj.message;
                                model.data = obj;
                                CommUtility.dealResult(context, model);
                            }
                            @Override
                            public void onFailure(ReturnStatusResultEntity error) {
                                // On failure the list and the selection stay as they were.
                                CommUtility.ShowMsgShort(context, error.msg);
                            }
                        });
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_owner);
        ButterKnife.bind(this);
        context = this;
        // The JSON comes from the "houseto" extra, the same key this screen uses when it starts
        // InviteResidentActivity.
        String temp = String.valueOf(getIntent().getStringExtra("houseto"));
        houseTO = new Gson().fromJson(temp, HouseTO.class);
        // Both setup steps run after houseTO is parsed, because initView reads its details and id.
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        title_tv_title.setText("当前住户");
        title_tv_back.setVisibility(View.VISIBLE);
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("我的房屋");
        title_tv_function.setVisibility(View.VISIBLE);
        title_tv_function.setText("删除");
    }

    private void initView() {
        current_owner_tv_house.setText(CommUtility.getFullHouseDetail(houseTO));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置刷新样式
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        //加载数据
        mAdapter = new CommonAdapter<UserTO>(this, R.layout.item_residents_list, mDatas) {
            @Override
            protected void convert(ViewHolder holder, UserTO item, int position) {
                // The avatar is Base64 text that is decoded to bytes and then to a bitmap; an
                // empty avatar shows the app icon.
                if(!TextUtils.isEmpty(item.avatar)) {
                    byte[] imageAsBytes = Base64.decode(item.avatar.getBytes(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                    holder.setImageBitmap(R.id.item_residents_list_iv_headimg, bitmap);
                } else {
                    holder.setImageResource(R.id.item_residents_list_iv_headimg, R.drawable.app);
                }
                // Name and phone are set only when present, while the role label is always set
                // through getHouseRoleName.
                if(!TextUtils.isEmpty(item.realname))
                    holder.setText(R.id.item_residents_list_tv_name, item.realname);
                holder.setText(R.id.item_residents_list_tv_owner_type, CommUtility.getHouseRoleName(item.houseRole));
                if(!TextUtils.isEmpty(item.mobile))
                    holder.setText(R.id.item_residents_list_tv_phone, "手机：" + item.mobile);
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position is stored as given, header included, which is why the delete
                // command subtracts one.
                curPosition = position;
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        //获取当前房屋的人员列表
        urlString = Constants.JSON_SERVICE_URL + "/user/houseuser/" + houseTO.id;
        mHandler.sendEmptyMessage(CMD_GET_USER);
    }
}
