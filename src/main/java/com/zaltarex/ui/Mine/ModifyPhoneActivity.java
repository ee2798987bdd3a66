/*
 * Changes the user's mobile number: the old number is shown read-only from the stored user, and
 * the user types a new number and an SMS code. The get-code label posts CMD_GET_VALIDATION to
 * mHandler, which starts a once-per-second countdown on that label and requests a code for the new
 * number. The action button checks the fields and posts CMD_MODIFY_PHONE, which POSTs the old
 * number, new number and code. After a successful change the saved login token is removed and the
 * login screen opens, and leaving through the title bar asks for confirmation first.
 */
package com.zaltarex.ui.Mine;

import android.content.Intent;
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

import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.DialogUtil;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ModifyPhoneTO;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.ui.LoginActivity;

public class ModifyPhoneActivity extends BaseActivity {
    private ModifyPhoneActivity context;
    // 标题
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    // 更换手机号
    @BindView(R.id.modify_phone_et_old_phone)
    TextView modify_phone_et_old_phone;
    @BindView(R.id.modify_phone_et_new_phone)
    EditText modify_phone_et_new_phone;
    @BindView(R.id.modify_phone_et_validate)
    EditText modify_phone_et_validate;
    @BindView(R.id.modify_phone_tv_getvalidate)
    TextView modify_phone_tv_getvalidate;
    @BindView(R.id.common_btn_function)
    Button common_btn_function;
    /**
     * Countdown ticks run so far; runnable adds one per tick and resets it to 0 when the countdown
     * ends.
     */
    int recLen = 0;
    /**
     * Length of the countdown, in ticks one second apart.
     */
    int total = 60;
    /**
     * Schedules the countdown ticks; onDestroy removes pending ticks from it.
     */
    Handler handler = new Handler();
    /**
     * True while a countdown chain is scheduled, so another tap on the get-code label does not
     * start a second chain.
     */
    private boolean isCountingDown = false;

    /**
     * 按钮监听
     */
    @OnClick({R.id.modify_phone_ll_main, R.id.modify_phone_iv_phone_close, R.id.title_iv_back, R.id.title_tv_back, R.id.modify_phone_tv_getvalidate, R.id.common_btn_function})
    public void OnClick(View v) {
        // Tapping the main layout only hides the keyboard, the close icon clears just the
        // new-number field, and both back views go through the confirmation in Close.
        switch (v.getId()) {
            case R.id.modify_phone_ll_main:
                KeyboardUtils.hideSoftInput(ModifyPhoneActivity.this);
                break;
            case R.id.modify_phone_iv_phone_close:
                modify_phone_et_new_phone.setText("");
                break;
            case R.id.modify_phone_tv_getvalidate:
                checkValidate();
                break;
            case R.id.common_btn_function:
                modifyPhone();
                break;
            case R.id.title_iv_back:
                Close();
                break;
            case R.id.title_tv_back:
                Close();
                break;
        }
    }

    private void checkValidate() {
        String checkPhone = String.valueOf(modify_phone_et_new_phone.getText());
        // Only the new number is checked here, with isMobileExact; an invalid or empty value shows
        // a prompt and sends no request.
        if (!RegexUtils.isMobileExact(checkPhone)) {
            CommUtility.ShowMsgShort(context, "请输入新手机号码");
        } else {
            mHandler.sendEmptyMessage(CMD_GET_VALIDATION);
        }
    }

    private void modifyPhone() {
        // The old number comes from the read-only field filled in initView. The new number and the
        // code are only checked for being non-empty here, not for format.
        String checkPhone = String.valueOf(modify_phone_et_old_phone.getText());
        if (!RegexUtils.isMobileExact(checkPhone)) {
            CommUtility.ShowMsgShort(context, "请输入原手机号码");
        } else {
            String phone = String.valueOf(modify_phone_et_new_phone.getText());
            if (TextUtils.isEmpty(phone)) {
                CommUtility.ShowMsgShort(context, "请输入新手机号码");
            } else {
                String validate = String.valueOf(modify_phone_et_validate.getText());
                if (TextUtils.isEmpty(validate)) {
                    CommUtility.ShowMsgShort(context, "请获取验证码");
                } else {
                    mHandler.sendEmptyMessage(CMD_MODIFY_PHONE);
                }
            }
        }
    }

    /**
     * 确认是否放弃更换手机号
     */
    private void Close() {
        // Only a dialog result of 0 finishes the activity; any other result keeps the user on this
        // screen.
        DialogUtil.getInst().close(this, "确实要放弃更换手机号码吗?", new DialogUtil.Callback() {
            @Override
            public void onResult(int result) {
                switch (result) {
                    case 0:
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Activity main函数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        ButterKnife.bind(this);
        context = this;
        initTitleBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops the countdown from updating the label once the activity
        // is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void initTitleBar() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("取消");
        title_tv_title.setText("更换手机号");
    }

    /**
     * 初始化View页面
     */
    private void initView() {
        // Disabled so the old number always shows DataManager.userEntity.mobile and cannot be
        // edited by the user.
        modify_phone_et_old_phone.setEnabled(false);
        modify_phone_et_old_phone.setText(DataManager.userEntity.mobile);
        common_btn_function.setText("更换手机号");
    }

    /**
     * Message codes for mHandler; handleMessage acts only on these two.
     */
    private final int CMD_MODIFY_PHONE = 1;
    private final int CMD_GET_VALIDATION = 2;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CMD_MODIFY_PHONE:
                    String url = Constants.JSON_SERVICE_URL + "/user/reset/mobile";
                    // 获取填写的修改信息
                    String oldPhoneNum = String.valueOf(modify_phone_et_old_phone.getText());
                    String phoneNum = String.valueOf(modify_phone_et_new_phone.getText());
                    String smsCode = String.valueOf(modify_phone_et_validate.getText());

                    // Request body: mobile is the current number, newMobile the replacement and
                    // smscode the typed code.
                    ModifyPhoneTO modify = new ModifyPhoneTO();
                    modify.mobile = oldPhoneNum;
                    modify.newMobile = phoneNum;
                    modify.smscode = smsCode;
                    DataManager.getInst().postHttpRequestJsonClass(url, DataManager.userEntity.token, modify, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object object) {
                            ResultEntity resultEntity = (ResultEntity) object;
                            switch (resultEntity.code) {
                                // On code 0 the activity finishes, the token under the login
                                // preferences is removed and LoginActivity starts, so the user
                                // must sign in again.
                                case 0:
                                    CommUtility.ShowMsgShort(context, "更换手机号码成功");
                                    KeyboardUtils.hideSoftInput(context);
                                    finish();
                                    SPUtils mUtils=new SPUtils(context,"login");
                                    mUtils.remove("token");
                                    Intent intent=new Intent(context, LoginActivity.class);
                                    startActivity(intent);
                                    break;
                                default:
                                    break;
                            }
                            // Runs after the switch for every code, 0 included, so dealResult
                            // receives each server response.
                            Model<ResultEntity> model = new Model<>();
                            model.errCode = resultEntity.code;
                            model.errMsg = resultEntity.message;
                            model.data = resultEntity;
                            CommUtility.dealResult(ModifyPhoneActivity.this, model);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // A failed request only shows the error text; the fields keep their
                            // values for a retry.
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                case CMD_GET_VALIDATION:
                    // The countdown starts only if none is running, but the SMS request below is
                    // sent on each message.
                    if (!isCountingDown) {
                        isCountingDown = true;
                        runnable.run();
                    }
                    String url2 = Constants.JSON_SERVICE_URL + "/user/sms/";
                    String getPhoneNum = String.valueOf(modify_phone_et_new_phone.getText());
                    // Example: a new number N gives JSON_SERVICE_URL + /user/sms/N/auth, requested
                    // by GET with the user's token.
                    url2 = url2 + getPhoneNum + "/auth";
                    DataManager.getInst().getHttpRequestJsonClass(url2, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object object) {
                            ResultEntity resultEntity = (ResultEntity) object;
                            switch (resultEntity.code) {
                                // Code 0 needs no action; other codes go to dealResult with empty
                                // data.
                                case 0:
                                    break;
                                default:
                                    Model<String> model = new Model<>();
                                    model.errCode = resultEntity.code;
                                    model.errMsg = resultEntity.message;
                                    model.data = "";
                                    CommUtility.dealResult(ModifyPhoneActivity.this, model);
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // A failed request shows a fixed message, and a countdown that has
                            // already started keeps running.
                            CommUtility.ShowMsgShort(context, "获取验证码失败");
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Each run adds one tick and schedules the next one second later until total is reached. The
     * first run happens at once, so with total 60 the label counts down from 59 to 1. The sixtieth
     * run then restores the label text, resets recLen and clears isCountingDown.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen++;
            int remain = total - recLen;
            if (remain == 0) {
                recLen = 0;
                isCountingDown = false;
                modify_phone_tv_getvalidate.setText(getResources().getString(R.string.forget_password_get_validate2));
            } else {
                String massage = String.valueOf(remain) + "秒后重发";
                modify_phone_tv_getvalidate.setText(massage);
                handler.postDelayed(this, 1000);
            }
        }
    };

}
