/*
 * Lets a user who arrived through a third-party login attach that account to a phone number and
 * password. A tap on the submit button runs bind(), which checks the input and, if it passes,
 * posts a message to mHandler. The handler builds the request from the form fields and
 * DataManager.authTO and posts it to the server. On reply it updates DataManager's shared user and
 * house state, saves the user in the "login" preferences, and either opens MainActivity or shows
 * the server's message. onCreate must bind the views and set context before any click, since every
 * step reads them.
 */
package com.zaltarex.ui.Register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.EncryptUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.UserTO;
import com.zaltarex.ui.MainActivity;

import java.lang.reflect.Type;

/**
 * 关联账号界面
 */
public class BindUserActivity extends BaseActivity {
    /**
     * Message code that mHandler acts on; bind() sends it only after the input passes its checks.
     */
    private static final int CMD_BIND_USER = 1;
    /**
     * Set to this in onCreate and used as the Context for toasts, the progress dialog and the
     * MainActivity intent, including inside the request callbacks.
     */
    private BindUserActivity context;

    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;

    @BindView(R.id.bind_user_iv_headimage)
    ImageView headImage;
    @BindView(R.id.bind_user_tv_nickname)
    TextView nickName;
    @BindView(R.id.bind_user_et_user_phone)
    EditText et_phone;
    @BindView(R.id.bind_user_et_user_password)
    EditText et_password;
    @BindView(R.id.bind_user_iv_user_password_eye)
    ImageView bind_user_iv_user_password_eye;
    @BindView(R.id.bind_user_btn_function)
    Button bind_user_btn_function;

    /**
     * One handler serves five views. Both back views close the screen, and the phone-clear view
     * has no field of its own, only this click binding.
     */
    @OnClick({R.id.title_iv_back, R.id.title_tv_back, R.id.bind_user_iv_user_phone_close, R.id.bind_user_iv_user_password_eye, R.id.bind_user_btn_function})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                finish();
                break;
            case R.id.bind_user_iv_user_phone_close:
                clearPhone();
                break;
            case R.id.bind_user_iv_user_password_eye:
                displayPassword();
                break;
            case R.id.bind_user_btn_function:
                bind();
                break;
        }
    }

    /**
     * 关联用户
     */
    private void bind() {
        // The phone is checked first for emptiness, then with RegexUtils.isMobileSimple, and the
        // password is read only if both pass, so each click shows at most one message.
        String phone = String.valueOf(et_phone.getText());
        if (TextUtils.isEmpty(phone)) {
            CommUtility.ShowMsgShort(context, getResources().getString(R.string.login_validate_tips));
        } else if (!RegexUtils.isMobileSimple(phone)) {
            CommUtility.ShowMsgShort(context, "请输入正确的手机号码！");
        } else {
            String password = String.valueOf(et_password.getText());
            if (TextUtils.isEmpty(password)) {
                CommUtility.ShowMsgShort(context, getResources().getString(R.string.login_validate_tips));
            } else {
                // The request is not sent here but queued on mHandler, which runs it on a later
                // turn of the same thread's message loop.
                mHandler.sendEmptyMessage(CMD_BIND_USER);
            }
        }

    }

    //显示明文or隐藏密码
    private boolean isDisplayPassword;

    /**
     * The flag is passed before it flips, so CommUtility.displayPassword gets the current state
     * and the next click gets the opposite one; the flag starts false.
     */
    private void displayPassword() {
        CommUtility.displayPassword(et_password, bind_user_iv_user_password_eye, isDisplayPassword);
        isDisplayPassword = !isDisplayPassword;
    }

    /**
     * 清空手机号码
     */
    private void clearPhone() {
        et_phone.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_user);
        // Binding must come before initTitle and initView, which touch the bound views;
        // title_tv_title and title_tv_function are bound but not set here.
        ButterKnife.bind(this);
        context = this;
        initTitle();
        initView();
    }

    private void initTitle() {
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("返回");
        title_iv_back.setVisibility(View.VISIBLE);
    }

    private void initView() {
        // Without a third-party login record, the avatar and nickname keep their layout defaults.
        if (DataManager.authTO != null) {
            ImageLoader.getInstance().displayImage(DataManager.authTO.profile_image_url, headImage, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });
            nickName.setText(DataManager.authTO.screen_name);
        }
    }

    /**
     * Held in a field so openProgressDialog can be handed the previous dialog and the request
     * callbacks can close the one opened for this request.
     */
    ProgressDialog progressDialog;
    /**
     * Built with the no-argument constructor during field setup, so it is tied to the looper of
     * the thread that creates the activity, and its messages run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CMD_BIND_USER:  //关联账号
                    // With no third-party login record there is nothing to bind, so the message is
                    // dropped: no request is sent and the user sees nothing.
                    if (DataManager.authTO == null) {
                        break;
                    }
                    // The button stays disabled until onSuccess or onFailure enables it again, so
                    // a second request cannot start while one is pending.
                    bind_user_btn_function.setEnabled(false);
                    progressDialog = CommUtility.openProgressDialog(context, progressDialog, "正在修改信息，请稍候");
                    final UserTO bindRequest = new UserTO();
                    bindRequest.mobile = String.valueOf(et_phone.getText());
                    // Only the MD5 digest of the password, converted to lowercase, goes into the
                    // request.
                    bindRequest.password = EncryptUtils.encryptMD5ToString(String.valueOf(et_password.getText())).toLowerCase();
                    // typeId picks which uid field gets the third-party uid: 0 sets wechatUid, 1
                    // sets qqUid and 2 sets weiboUid. Any other value sends the request with none
                    // of them set.
                    switch (DataManager.authTO.typeId) {
                        case 0:
                            bindRequest.wechatUid = DataManager.authTO.uid;
                            break;
                        case 1:
                            bindRequest.qqUid = DataManager.authTO.uid;
                            break;
                        case 2:
                            bindRequest.weiboUid = DataManager.authTO.uid;
                            break;
                    }
                    String url = Constants.JSON_SERVICE_URL + "/user/bind";
                    // TypeToken keeps the generic type so the reply can be parsed as
                    // Model<UserTO>, which onSuccess then casts result to.
                    Type responseType = new TypeToken<Model<UserTO>>() {
                    }.getType();
                    DataManager.getInst().postHttpRequestJsonType(url, "qingdaoyezhubao", bindRequest, responseType, new DataManager.Callback() {

                        @Override
                        public void onSuccess(Object result) {
                            CommUtility.closeProgressDialog(progressDialog);
                            bind_user_btn_function.setEnabled(true);
                            Model<UserTO> returnStatus = (Model<UserTO>) result;
                            SPUtils spUtils = new SPUtils(DataManager.context, "login");
                            // errCode 0 completes the login. 20 saves the user, shows the server's
                            // message and closes this screen. Any other code only shows the
                            // message and leaves the form open for a retry.
                            switch (returnStatus.errCode) {
                                case 0:
                                    DataManager.userEntity = returnStatus.data;
                                    //设置默认房子
                                    DataManager.curHouseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
                                    // The user is saved as JSON under "user" in the "login"
                                    // preferences, after curHouseTO has been set.
                                    spUtils.putString("user", new Gson().toJson(DataManager.userEntity));
                                    Intent intent = new Intent(context, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    break;
                                case 20:
                                    // The mobile number is saved too, read again from the phone
                                    // field at the time the reply arrives.
                                    DataManager.userEntity = returnStatus.data;
                                    spUtils.putString("user", new Gson().toJson(returnStatus.data));
                                    spUtils.putString("mobile", String.valueOf(et_phone.getText()));
                                    // dealResult is given a Model<ResultEntity> that carries only
                                    // errCode and errMsg, with data left null.
                                    Model<ResultEntity> returnStatus1 = new Model<ResultEntity>();
                                    returnStatus1.errCode = returnStatus.errCode;
                                    returnStatus1.errMsg = returnStatus.errMsg;
                                    returnStatus1.data = null;
                                    CommUtility.dealResult(context, returnStatus1);
                                    finish();
                                    break;
                                default:
                                    Model<ResultEntity> returnStatus2 = new Model<ResultEntity>();
                                    returnStatus2.errCode = returnStatus.errCode;
                                    returnStatus2.errMsg = returnStatus.errMsg;
                                    returnStatus2.data = null;
                                    CommUtility.dealResult(context, returnStatus2);
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity returnStatus) {
                            // On failure the button is re-enabled, the dialog closed and
                            // returnStatus.msg shown; no DataManager state changes.
                            bind_user_btn_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);
                            CommUtility.ShowMsgShort(context, returnStatus.msg);
                        }
                    });
                    break;

            }
        }
    };
}
