/*
 * Shows the owners registered for the user's default house and offers two ways onward. onCreate
 * reads sourcetype, binds views and fills the title bar, then calls initView. initView sets the
 * house label and houseID before queueing CMD_GET_OWNER on mHandler. The handler fetches the owner
 * list for houseID and appends it to mDatas, the list the adapter renders. A CMD_GET_USERINFO
 * message reloads and saves the user and, when DataManager.isCurrent holds, refreshes the house
 * and fetches the owners again.
 */
package com.zaltarex.ui.Register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.UserTO;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GetOwnerActivity extends BaseActivity {
    /**标题栏*/
    @BindView(R.id.title_iv_back) ImageView title_iv_back;
    @BindView(R.id.title_tv_back) TextView title_tv_back;
    @BindView(R.id.title_tv_title) TextView title_tv_title;
    @BindView(R.id.title_tv_function) TextView title_tv_function;
    @BindView(R.id.get_owner_list)
    XRecyclerView mRecyclerView;
    @BindView(R.id.get_owner_tv_house) TextView get_owner_tv_house;
    private CommonAdapter<UserTO> mAdapter;

    @BindView(R.id.get_owner_btn_validate) Button get_owner_btn_validate;
    @BindView(R.id.get_owner_btn_resolve) Button get_owner_btn_resolve;

    private GetOwnerActivity context;
    /**
     * -1 means the launching intent carried no "sourcetype" extra; both buttons pass the value on
     * unchanged to ValidateOwnerActivity and ValidateCertificateActivity.
     */
    private int sourceType=-1;

    @OnClick(value = {R.id.title_iv_back, R.id.title_tv_back
            ,R.id.get_owner_btn_validate, R.id.get_owner_btn_resolve})
    public void OnClick(View view) {
        switch (view.getId()) {
            // The back arrow and the back text fall through to the same finish call.
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                finish();
                break;
            case R.id.get_owner_btn_validate:
                Intent intent1 = new Intent(context, ValidateOwnerActivity.class);
                intent1.putExtra("sourcetype",sourceType);
                startActivity(intent1);
                break;
            case R.id.get_owner_btn_resolve://解决方案
                Intent intent2 = new Intent(context, ValidateCertificateActivity.class);
                intent2.putExtra("sourcetype",sourceType);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_owner);
        sourceType=getIntent().getIntExtra("sourcetype",-1);
        context = this;
        // Only launches without a sourcetype extra register this activity in
        // DataManager.activityList.
        if(sourceType==-1)
            DataManager.activityList.add(context);
        // Binding must come before initTitleBar and initView, because both touch the bound view
        // fields.
        ButterKnife.bind(this);
        initTitleBar();
        initView();
    }

    private void initTitleBar(){
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_title.setText("房屋业主");
        title_tv_back.setText("完善信息");
    }

    private void initView(){
        // The default house is looked up from DataManager.userEntity.houses three times here.
        // houseID has to be set before the CMD_GET_OWNER message below, since the handler builds
        // its request URL from it.
        get_owner_tv_house.setText(CommUtility.getFullHouseDetail(CommUtility.getDefaultHoustTO(DataManager.userEntity.houses)));
        houseID = String.valueOf(CommUtility.getDefaultHoustTO(DataManager.userEntity.houses).id);
        DataManager.houseId = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses).id;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The adapter holds the mDatas list itself, so rows change only when the handler appends
        // to it and calls notifyDataSetChanged. mDatas already exists here because field
        // initializers run before onCreate, whatever their position in the class.
        mAdapter = new CommonAdapter<UserTO>(this, R.layout.item_owner_list, mDatas) {
            @Override
            protected void convert(ViewHolder holder, final UserTO item, int position) {
                // Name and mobile are shown only after passing through CommUtility.replaceName and
                // replaceMobile.
                holder.setText(R.id.item_owner_tv_name, CommUtility.replaceName(item.realname));
                holder.setText(R.id.item_owner_tv_phone, "联系电话：" + CommUtility.replaceMobile(item.mobile));
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mHandler.sendEmptyMessage(CMD_GET_OWNER);
    }

    private String houseID;
    private List<UserTO> mDatas = new ArrayList<>();
    private final int CMD_GET_OWNER = 1;
    private final int CMD_GET_USERINFO=5;
    /**
     * The handler is created while the activity is constructed on the main thread, so its messages
     * are handled on the main looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_GET_USERINFO:
                    String getUserUrl = Constants.JSON_SERVICE_URL + "/user";
                    DataManager.getInst().getHttpRequestJsonClass(getUserUrl, DataManager.userEntity.token, UserTO.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            DataManager.userEntity = (UserTO) o;
                            // curHouseTO and the saved copy are rebuilt from the freshly fetched
                            // user; the JSON is stored in the "login" preferences under the key
                            // "user".
                            DataManager.curHouseTO=CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
                            SPUtils spUtils=new SPUtils(context,"login");
                            spUtils.putString("user",new Gson().toJson(DataManager.userEntity));
                            // The label and the owner list are refreshed only when
                            // DataManager.isCurrent is true. A failed user request leaves
                            // everything as it was.
                            if (DataManager.isCurrent)
                            {
                                get_owner_tv_house.setText(CommUtility.getFullHouseDetail(CommUtility.getDefaultHoustTO(DataManager.userEntity.houses)));
                                houseID = String.valueOf(CommUtility.getDefaultHoustTO(DataManager.userEntity.houses).id);
                                mHandler.sendEmptyMessage(CMD_GET_OWNER);
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                        }
                    });
                    break;
                case CMD_GET_OWNER:
                    // With houseID "12" the request goes to JSON_SERVICE_URL +
                    // "/user/house/12/owner/list".
                    String urlString = Constants.JSON_SERVICE_URL + "/user/house/" + houseID + "/owner/list";
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token, new TypeToken<List<UserTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            // Gson builds an ArrayList for a List type, which this cast relies on.
                            // New owners are appended after whatever mDatas already holds, so a
                            // repeated fetch adds to the existing rows.
                            List<UserTO> temp = (ArrayList<UserTO>) o;
                            for (int i = 0; i < temp.size(); i++)
                                mDatas.add(temp.get(i));
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // On failure the list is left untouched and only the server's message
                            // is shown.
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
            }
        }
    };
}
