/*
 * Lets the user pick one of three roles (1 for the owner row, 2 for family, 3 for render) for the
 * house passed in as JSON, and shows the choice as radio-style icons through modifyImage. The
 * title function text copies houseRole into houseTO and opens InviteCodeActivity with the house
 * serialized under "houseto", which requests the code itself. mHandler, on CMD_CREATE_INVITECODE,
 * posts houseTO to /user/invite and on code 0 opens the same screen, also passing the response's
 * additional field as "invitecode".
 */
package com.zaltarex.ui.Mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;

public class InviteResidentActivity extends BaseActivity {

    /**
     * Saved so the handler callbacks can pass an activity context to CommUtility.
     */
    private Context context;
    private HouseTO houseTO;
    @BindView(R.id.title_iv_back) ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_function) TextView title_tv_function;
    @BindView(R.id.title_tv_title) TextView title_tv_title;
    @BindView(R.id.invite_resident_tv_house) TextView invite_resident_tv_house;
    @BindView(R.id.invite_resident_iv_owner) ImageView invite_resident_iv_owner;
    @BindView(R.id.invite_resident_iv_family) ImageView invite_resident_iv_family;
    @BindView(R.id.invite_resident_iv_render) ImageView invite_resident_iv_render;
    /**
     * A boxed Byte: int literals such as 1 are autoboxed on assignment, and modifyImage(houseRole)
     * unboxes and widens it back to int.
     */
    private Byte houseRole=0;
    /**
     * The three role rows are the tv_ views, while the icons that show the selection are the
     * matching iv_ views.
     */
    @OnClick({R.id.title_iv_back,R.id.title_tv_back,R.id.invite_resident_tv_owner,R.id.invite_resident_tv_family,R.id.invite_resident_tv_render,R.id.title_tv_function})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.invite_resident_tv_owner:
                houseRole=1;
                modifyImage(houseRole);
                break;
            case R.id.invite_resident_tv_family:
                houseRole=2;
                modifyImage(houseRole);
                break;
            case R.id.invite_resident_tv_render:
                houseRole=3;
                modifyImage(houseRole);
                break;
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.title_tv_back:
                finish();
                break;
            case R.id.title_tv_function:
                Intent intent= new Intent(this,InviteCodeActivity.class);
                // houseTO is changed in place before it is serialized, so the chosen role travels
                // to InviteCodeActivity inside the house JSON.
                houseTO.houseRole=houseRole;
                intent.putExtra("houseto",new Gson().toJson(houseTO));
                startActivity(intent);
                break;
        }
    }


    /**
     * Sets exactly one icon to selected; for example 2 marks the family icon and resets owner and
     * render. Values outside 1 to 3 leave all icons unchanged.
     */
    private void modifyImage(int position){
        switch (position){
            case 1:
                invite_resident_iv_owner.setImageResource(R.drawable.selected);
                invite_resident_iv_family.setImageResource(R.drawable.unselected);
                invite_resident_iv_render.setImageResource(R.drawable.unselected);
                break;
            case 2:
                invite_resident_iv_owner.setImageResource(R.drawable.unselected);
                invite_resident_iv_family.setImageResource(R.drawable.selected);
                invite_resident_iv_render.setImageResource(R.drawable.unselected);
                break;
            case 3:
                invite_resident_iv_owner.setImageResource(R.drawable.unselected);
                invite_resident_iv_family.setImageResource(R.drawable.unselected);
                invite_resident_iv_render.setImageResource(R.drawable.selected);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_resident);
        context=this;
        // Binding must follow setContentView so the views exist, and must come before initTitleBar
        // and initView, which use them.
        ButterKnife.bind(this);
        // Uses the same "houseto" JSON key that InviteCodeActivity reads.
        houseTO=new Gson().fromJson(getIntent().getStringExtra("houseto"),HouseTO.class);

        initTitleBar();
        initView();
    }

    private void initTitleBar(){
        title_tv_title.setText("邀请住户");
        title_tv_back.setVisibility(View.VISIBLE);
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("取消");
        title_tv_function.setVisibility(View.VISIBLE);
        title_tv_function.setText("下一步");
    }

    private void initView(){
        invite_resident_tv_house.setText(CommUtility.getFullHouseDetail(houseTO));
        // Starts with role 1 and marks only the owner icon; the other two keep whatever image the
        // layout gives them until a row is tapped.
        houseRole=1;
        invite_resident_iv_owner.setImageResource(R.drawable.selected);
    }




    private final int CMD_CREATE_INVITECODE=1;
    /**
     * Created on the main thread, so handleMessage runs there and can start activities.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case CMD_CREATE_INVITECODE:
                    String urlString = Constants.JSON_SERVICE_URL + "/user/invite";

                    // Here the reply is parsed straight into ResultEntity, whose fields are code,
                    // message and additional.
                    DataManager.getInst().postHttpRequestJsonClass(urlString,DataManager.userEntity.token, houseTO,ResultEntity.class, new DataManager.Callback(){

                        @Override
                        public void onSuccess(Object o) {
                            final ResultEntity resultEntity = (ResultEntity) o;
                            // curHouseTO is set on every response that reaches onSuccess, before
                            // the code is checked, so it also changes when the server reports an
                            // error.
                            DataManager.curHouseTO=houseTO;
                            switch (resultEntity.code){
                                case 0:
                                    Intent intent= new Intent(InviteResidentActivity.this,InviteCodeActivity.class);
                                    // The role is copied again here because houseRole may have
                                    // changed since the request was sent.
                                    houseTO.houseRole=houseRole;
                                    intent.putExtra("houseto",new Gson().toJson(houseTO));
                                    intent.putExtra("invitecode",resultEntity.additional);
                                    startActivity(intent);
                                    break;
                                default:
                                    // Unlike InviteCodeActivity, the whole ResultEntity is kept as
                                    // data when it is passed to dealResult.
                                    Model<ResultEntity> model = new Model<ResultEntity>();
                                    model.errCode=resultEntity.code;
                                    model.errMsg=resultEntity.message;
                                    model.data = resultEntity;
                                    CommUtility.dealResult(context, model);
                                    break;
                            }

                        }
                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });

                    break;
            }
        }
    };
}
