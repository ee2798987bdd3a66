/*
 * Lets the user pick a role for the default house and send it to the server. The roles are owner,
 * family and render, held as 1, 2 and 3 in houseRole. onCreate binds the views, fills the title
 * bar and loads the current role from the default HouseTO. Tapping a role label stores its number
 * and redraws the three check images through modifyImage. The save button posts
 * CMD_MODIFY_IDENTITY to mHandler, which calls the switch endpoint with the house id and role; on
 * success the cached role is updated, two EventBus events are posted and the screen closes, and
 * failures are shown as messages.
 */
package com.zaltarex.ui.Mine;

import android.app.ProgressDialog;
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
import com.zaltarex.ui.Register.ValidateOwnerActivity;

import org.greenrobot.eventbus.EventBus;

public class ModifyIdentityActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.modify_identity_iv_owner)
    ImageView modify_identity_iv_owner;
    @BindView(R.id.modify_identity_iv_family)
    ImageView modify_identity_iv_family;
    @BindView(R.id.modify_identity_iv_render)
    ImageView modify_identity_iv_render;
    ProgressDialog progressDialog;
    public static final int CMD_MODIFY_IDENTITY = 1;
    private HouseTO houseTO;
    /**
     * Role currently chosen on screen: 1 owner, 2 family, 3 render, matching the labels in
     * OnClick. It starts at 0 until initView replaces it with the stored role, and its value is
     * sent as the last path segment of the save URL.
     */
    private byte houseRole = 0;

    /**
     * Role labels only change the local selection, and nothing is sent until the save text in the
     * title bar is tapped. Both back views close without saving.
     */
    @OnClick({R.id.modify_identity_tv_owner, R.id.modify_identity_tv_family, R.id.modify_identity_tv_render
            , R.id.title_iv_back, R.id.title_tv_back, R.id.title_tv_function})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.modify_identity_tv_owner:
                houseRole = 1;
                modifyImage(houseRole);
                break;
            case R.id.modify_identity_tv_family:
                houseRole = 2;
                modifyImage(houseRole);
                break;
            case R.id.modify_identity_tv_render:
                houseRole = 3;
                modifyImage(houseRole);
                break;
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                finish();
                break;
            case R.id.title_tv_function:
                mHandler.sendEmptyMessage(CMD_MODIFY_IDENTITY);
                break;
        }
    }

    /**
     * Puts the selected image on exactly one of the three role images and the unselected image on
     * the other two. An index outside 1 to 3, such as a stored role of 0, leaves all images as
     * they are.
     */
    private void modifyImage(int index) {
        switch (index) {
            case 1:
                modify_identity_iv_owner.setImageResource(R.drawable.selected);
                modify_identity_iv_family.setImageResource(R.drawable.unselected);
                modify_identity_iv_render.setImageResource(R.drawable.unselected);
                break;
            case 2:
                modify_identity_iv_owner.setImageResource(R.drawable.unselected);
                modify_identity_iv_family.setImageResource(R.drawable.selected);
                modify_identity_iv_render.setImageResource(R.drawable.unselected);
                break;
            case 3:
                modify_identity_iv_owner.setImageResource(R.drawable.unselected);
                modify_identity_iv_family.setImageResource(R.drawable.unselected);
                modify_identity_iv_render.setImageResource(R.drawable.selected);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_identity);
        context = this;
        // Binding must follow setContentView so the view fields exist before initTitleBar and
        // initView use them.
        ButterKnife.bind(this);
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        title_tv_back.setVisibility(View.VISIBLE);
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("取消");
        title_tv_title.setText("修改身份");
        title_tv_function.setVisibility(View.VISIBLE);
        title_tv_function.setText("保存");
    }

    private void initView() {
        // Takes the default house from the logged-in user's houses; houseTO supplies the id for
        // the save URL and the prior role for the owner check after saving.
        houseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
        houseRole = houseTO.houseRole;
        modifyImage(houseRole);
    }

    /**
     * The no-argument Handler is tied to the looper of the thread that creates the activity, so
     * handleMessage and its view work run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_MODIFY_IDENTITY:
                    // The dialog opens before the request and is closed first thing in both
                    // callbacks.
                    progressDialog = CommUtility.openProgressDialog(context, progressDialog, context.getResources().getString(R.string.update_identity_waiting));
                    // Example: house id 12 with role 3 chosen gives JSON_SERVICE_URL +
                    // /user/houserole/switch/12/3, requested by GET together with the user's
                    // token.
                    String url = Constants.JSON_SERVICE_URL + "/user/houserole/switch/" + houseTO.id + "/" + houseRole;
                    DataManager.getInst().getHttpRequestJsonClass(url, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object object) {
                            CommUtility.closeProgressDialog(progressDialog);
                            ResultEntity resultEntity = (ResultEntity) object;
                            // Code 0 means the switch succeeded; any other code, 15 included, is
                            // wrapped in a Model with the code, message and result and handed to
                            // dealResult.
                            switch (resultEntity.code) {
                                case 0:
                                    CommUtility.ShowMsgShort(context, "身份修改成功");
                                    // This runs before the cached role is updated below, so it
                                    // compares the prior role with the chosen one. A prior role of
                                    // 2 with 1 chosen opens ValidateOwnerActivity; a prior 1 with
                                    // 1 chosen does not.
                                    if (houseTO.houseRole > 1&&houseRole==1) {
                                        Intent intent = new Intent(context, ValidateOwnerActivity.class);
                                        startActivity(intent);
                                    }
                                    // Updates the cached role so other screens read the new value;
                                    // the two events then notify listeners about the Mine data and
                                    // the current house.
                                    CommUtility.getDefaultHoustTO(DataManager.userEntity.houses).houseRole = houseRole;
                                    EventBus.getDefault().post(new ParamEvent(new MineTO()));
                                    EventBus.getDefault().post(new ParamEvent("changeHouse", DataManager.curHouseTO));
                                    finish();
                                    break;
                                case 15:
                                    Model<ResultEntity> errorModel = new Model<>();
                                    errorModel.errCode = resultEntity.code;
                                    errorModel.errMsg = resultEntity.message;
                                    errorModel.data = resultEntity;
                                    CommUtility.dealResult(context, errorModel);
                                    break;
                                default:
                                    Model<ResultEntity> model = new Model<>();
                                    model.errCode = resultEntity.code;
                                    model.errMsg = resultEntity.message;
                                    model.data = resultEntity;
                                    CommUtility.dealResult(context, model);
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // On failure the dialog is closed, the error's msg is shown, and the
                            // screen stays open for another try.
                            CommUtility.closeProgressDialog(progressDialog);
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
            }
        }
    };
}
