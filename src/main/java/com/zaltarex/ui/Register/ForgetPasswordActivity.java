/*
 * Runs the password-reset screen: the user enters a phone number, requests an SMS code, then
 * submits the code with a new password. Click handling checks the input and posts a command to
 * mHandler, which builds the service URL and calls DataManager. A code request also starts a
 * 60-second countdown on the label, driven by runnable on a second Handler. Intent extras read in
 * onCreate choose the title, whether the phone field is prefilled and locked, and whether the code
 * URL gets a password suffix. After a successful reset, exit clears the stored login, asks the
 * server to reset the device token and returns to LoginActivity.
 */
package com.zaltarex.ui.Register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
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
import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.DialogUtil;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ModifyPasswordTO;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.ui.LoginActivity;

public class ForgetPasswordActivity extends BaseActivity {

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

    @BindView(R.id.forget_password_et_user_phone)
    EditText forget_password_et_user_phone;

    @BindView(R.id.forget_password_et_user_validate)
    EditText forget_password_et_user_validate;

    @BindView(R.id.forget_password_et_user_password)
    EditText forget_password_et_user_password;

    @BindView(R.id.forget_password_tv_user_getvalidate)
    TextView forget_password_tv_user_getvalidate;

    @BindView(R.id.forget_password_iv_user_password_eye)
    ImageView forget_password_iv_user_password_eye;

    @BindView(R.id.forget_password_iv_user_phone_close)
    ImageView forget_password_iv_user_phone_close;


    /**
     * Set to this in onCreate so the anonymous callbacks can pass the activity as a Context; it is
     * null until then.
     */
    private ForgetPasswordActivity context;
    /**
     * Reused across resets: CommUtility.openProgressDialog receives the previous dialog and its
     * return value replaces it. Both callbacks of the reset request close it.
     */
    ProgressDialog progressDialog;
    /**
     * Visibility state passed to CommUtility.displayPassword; it starts false and is flipped after
     * each call.
     */
    private boolean isDisplayPassword = false;


    /**
     * Filled from intent extras in onCreate. With modify set, the phone field is locked, and
     * category 1 also changes the title. A category above 0 adds /pwd to the SMS URL. mobile may
     * become null when the extra is absent, and initView handles that case.
     */
    private boolean modify = false;
    private int category = -1;
    private String mobile = "";


    /**
     * Command codes for mHandler; they must stay distinct from CMD_UPDATE_USER_PASSWORD, which is
     * 1 and is declared further down.
     */
    private final int CMD_GET_VALIDATE = 2;
    public final int CMD_CHANGE_DEVICETOKEN = 3;
    /**
     * Built without a Looper argument, so it is tied to the thread that creates the activity and
     * runs each command there after the current click handler returns.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CMD_GET_VALIDATE:
                        // Only the first request in a countdown starts runnable. Later clicks
                        // during the countdown still send the request below but start no second
                        // ticking loop.
                        if (!isCountingDown) {
                            isCountingDown = true;
                            runnable.run();
                        }
                        // For a phone value P, category 1 gives JSON_SERVICE_URL +
                        // /user/sms/P/pwd; the default category of -1 leaves the suffix off.
                        String url_val = Constants.JSON_SERVICE_URL + "/user/sms/";
                        // This local mobile shadows the field of the same name: the number is read
                        // again from the edit text, not taken from the intent extra.
                        String mobile = String.valueOf(forget_password_et_user_phone.getText());
                        url_val = url_val + mobile;
                        if (category > 0) {
                            url_val = url_val + "/pwd";
                        }
                        DataManager.getInst().getHttpRequestJsonClass(url_val, "qingdaoyezhubao", ResultEntity.class, new DataManager.Callback() {
                            @Override
                            public void onSuccess(Object o) {

                                // Setting the elapsed count back to zero on a reply restarts the
                                // running countdown at the full 60 seconds.
                                recLen = 0;
                                ResultEntity resultEntity = (ResultEntity) o;
                                // Code 0 is silent and code 1 shows the failure tip. Any other
                                // code is wrapped in a Model and passed to CommUtility.dealResult.
                                switch (resultEntity.code) {
                                    case 0:
                                        break;
                                    case 1:
                                        CommUtility.ShowMsgShort(context, getResources().getString(R.string.forget_password_fail_tips));
                                        break;
                                    default: {
                                        Model<ResultEntity> result = new Model<>();
                                        result.errCode = resultEntity.code;
                                        result.errMsg = resultEntity.message;
                                        result.data = resultEntity;
                                        CommUtility.dealResult(context, result);
                                    }
                                    break;
                                }
                            }

                            @Override
                            public void onFailure(ReturnStatusResultEntity error) {
                                CommUtility.ShowMsgShort(context, error.msg);
                            }
                        });
                    break;
                case CMD_UPDATE_USER_PASSWORD:
                        // Stays disabled until either callback fires, so the reset cannot be
                        // submitted again while a request is open.
                        common_btn_function.setEnabled(false);
                        progressDialog = CommUtility.openProgressDialog(context, progressDialog, getResources().getString(R.string.forget_password_loading_tips));
                        String url_mod = Constants.JSON_SERVICE_URL + "/user/reset/password";
                        String mobile1 = String.valueOf(forget_password_et_user_phone.getText());
                        String vcode = String.valueOf(forget_password_et_user_validate.getText());
                        String newpassword = String.valueOf(forget_password_et_user_password.getText());
                        ModifyPasswordTO modify = new ModifyPasswordTO();
                        modify.mobile = mobile1;
                        // Only the lowercase hex MD5 of the new password is sent, not the typed
                        // text; the phone number and SMS code go as entered.
                        modify.newPassword = EncryptUtils.encryptMD5ToString(newpassword).toLowerCase();
                        modify.smscode = vcode;
                        DataManager.getInst().postHttpRequestJsonClass(url_mod, "qingdaoyezhubao", modify, ResultEntity.class, new DataManager.Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                // Every reply re-enables the button and dismisses the dialog
                                // first, before its code is examined.
                                common_btn_function.setEnabled(true);
                                CommUtility.closeProgressDialog(progressDialog);

                                ResultEntity resultEntity = (ResultEntity) o;
                                switch (resultEntity.code) {
                                    // Code 0 finishes the screen and runs exit; any other code
                                    // keeps the form open.
                                    case 0:
                                        CommUtility.ShowMsgShort(context, getResources().getString(R.string.forget_password_success_tips));
                                        KeyboardUtils.hideSoftInput(context);
                                        finish();
                                        exit();
                                        break;
                                    case 1:
                                        break;
                                }
                                // Runs for every code, including 0 after exit has already started
                                // the login screen.
                                Model<ResultEntity> result = new Model<>();
                                result.errCode = resultEntity.code;
                                result.errMsg = resultEntity.message;
                                result.data = resultEntity;
                                CommUtility.dealResult(context, result);
                            }

                            @Override
                            public void onFailure(ReturnStatusResultEntity error) {
                                common_btn_function.setEnabled(true);
                                CommUtility.closeProgressDialog(progressDialog);
                                CommUtility.ShowMsgShort(context, error.msg);
                            }


                        });

                    break;
                case CMD_CHANGE_DEVICETOKEN:
                        String url_change = Constants.JSON_SERVICE_URL + "/user/reset/devicetoken/";

                        // The request carries DataManager.userEntity.token as its second argument,
                        // which is still set because exit queued this command before anything
                        // cleared it.
                        DataManager.getInst().putHttpRequestJsonClass(url_change, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                            @Override
                            public void onSuccess(Object o) {

                                ResultEntity entity = (ResultEntity) o;
                                // Both outcomes clear the cached token and stsEntity, so the
                                // logged-out state does not depend on the server's reply.
                                DataManager.userEntity.token = "";
                                DataManager.stsEntity = null;
                            }

                            @Override
                            public void onFailure(ReturnStatusResultEntity error) {
                                CommUtility.ShowMsgShort(context, error.msg);
                                DataManager.userEntity.token = "";
                                DataManager.stsEntity = null;
                            }
                        });


                    break;
            }
        }
    };


    /**
     * Maps each bound view id to its action. The main layout id only hides the soft keyboard, so
     * tapping outside the fields dismisses it.
     */
    @OnClick({R.id.forget_password_ll_main, R.id.forget_password_iv_user_phone_close, R.id.forget_password_iv_user_password_eye, R.id.forget_password_tv_user_getvalidate, R.id.common_btn_function, R.id.title_iv_back, R.id.title_tv_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                Close();
                break;
            case R.id.forget_password_tv_user_getvalidate:
                checkValidate();
                break;
            case R.id.forget_password_iv_user_phone_close:
                clearPhone();
                break;
            case R.id.forget_password_iv_user_password_eye:
                displayPassword();
                break;
            case R.id.common_btn_function:
                modifyPassword();
                break;
            case R.id.forget_password_ll_main:
                KeyboardUtils.hideSoftInput(this);
                break;
        }
    }

    /**
     * Uses the same empty check and simple mobile-format check as modifyPassword and shows the
     * first failing message. Only a number that passes both queues CMD_GET_VALIDATE.
     */
    private void checkValidate() {
        String phone = String.valueOf(forget_password_et_user_phone.getText());
        if (TextUtils.isEmpty(phone)) {
            CommUtility.ShowMsgShort(this, getResources().getString(R.string.phone_number_is_empty));
        } else if (!RegexUtils.isMobileSimple(phone)) {
            CommUtility.ShowMsgShort(this, getResources().getString(R.string.phone_number_format_error));
        } else {
            mHandler.sendEmptyMessage(CMD_GET_VALIDATE);
        }
    }

    private void clearPhone() {
        forget_password_et_user_phone.setText("");
    }

    /**
     * The helper gets the state from before the toggle: the first tap passes false, the next true.
     */
    private void displayPassword() {
        CommUtility.displayPassword(forget_password_et_user_password, forget_password_iv_user_password_eye, isDisplayPassword);
        isDisplayPassword = !isDisplayPassword;
    }

    /**
     * Asks for confirmation before leaving. A dialog result of 0 finishes the activity; any other
     * result keeps it open.
     */
    private void Close() {
        DialogUtil.getInst().close(this, getResources().getString(R.string.forget_password_ask_tips), new DialogUtil.Callback() {
            @Override
            public void onResult(int i) {
                switch (i) {
                    case 0:
                        finish();
                        break;
                }
            }

        });
    }

    /**
     * Checks the phone, then the SMS code, then the new password, and reports only the first
     * problem. The reset command is queued only when all three pass, and no password length is
     * enforced here.
     */
    private void modifyPassword() {
        String phone = String.valueOf(forget_password_et_user_phone.getText());
        if (TextUtils.isEmpty(phone)) {
            CommUtility.ShowMsgShort(this, getResources().getString(R.string.phone_number_is_empty));
        } else if (!RegexUtils.isMobileSimple(phone)) {
            CommUtility.ShowMsgShort(this, getResources().getString(R.string.phone_number_format_error));
        } else {
            String validate = String.valueOf(forget_password_et_user_validate.getText());
            if (TextUtils.isEmpty(validate)) {
                CommUtility.ShowMsgShort(context, getResources().getString(R.string.forget_password_validate_hint));
            } else {
                String password = String.valueOf(forget_password_et_user_password.getText());
                if (TextUtils.isEmpty(password)) {
                    CommUtility.ShowMsgShort(context, getResources().getString(R.string.forget_password_newpassword_hint));
                } else {
                    mHandler.sendEmptyMessage(CMD_UPDATE_USER_PASSWORD);
                }
            }
        }
    }

    /**
     * The device-token command is only queued here and runs after this method returns, when the
     * token it sends is still set because only that request's callbacks clear it.
     */
    private void exit() {
        // Removing the user key from the login preferences and swapping in a fresh 10-entry
        // LruCache drop the session data held locally.
        SPUtils sp = new SPUtils(DataManager.context, "login");
        sp.remove("user");
        DataManager.lruCache = new LruCache<>(10);
        mHandler.sendEmptyMessage(CMD_CHANGE_DEVICETOKEN);
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP removes any activities above an existing LoginActivity in the task, so Back
        // does not return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ForgetPasswordActivity.this.finish();
        // Resets the push tags; the callback ignores the result.
        DataManager.mPushAgent.getTagManager().reset(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {
                // Result 封装了操作结果
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        context = this;
        // getStringExtra returns null when the extra is missing. getIntExtra falls back to -1 for
        // category, which keeps the /pwd suffix off.
        mobile = getIntent().getStringExtra("mobile");
        category = getIntent().getIntExtra("category", -1);
        modify = getIntent().getBooleanExtra("modify", false);
        initTitleBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Removes a pending countdown tick so runnable does not update the label after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void initTitleBar() {
        title_iv_back.setVisibility(View.VISIBLE);

        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText(getResources().getString(R.string.forget_password_title_back));
        title_tv_title.setText(getResources().getString(R.string.forget_password_title_title));
        // The default title is set first; only modify mode with category 1 replaces it.
        if (modify) {
            if (category == 1) {
                title_tv_title.setText(getResources().getString(R.string.forget_password_command_title));
            }
        }
    }

    private void initView() {
        // In modify mode the phone comes from the intent extra, or from the logged-in user when
        // the extra is null. The user cannot then edit or clear it.
        if (modify) {
            if (mobile != null) {
                forget_password_et_user_phone.setText(mobile);
            } else {
                forget_password_et_user_phone.setText(DataManager.userEntity.mobile);
            }
            forget_password_et_user_phone.setEnabled(false);
            forget_password_iv_user_phone_close.setVisibility(View.INVISIBLE);
        }
        common_btn_function.setText(getResources().getString(R.string.forget_password_command_title));
    }

    /**
     * Its constant initializer lets it serve as a switch label in mHandler even though it is
     * declared after it.
     */
    private final int CMD_UPDATE_USER_PASSWORD = 1;

    /**
     * recLen counts elapsed seconds and total is the countdown length; isCountingDown guards
     * against starting runnable twice.
     */
    int recLen = 0;
    int total = 60;//60秒时间
    Handler handler = new Handler();
    private boolean isCountingDown = false;

    /**
     * One tick per second. The first run is called directly and shows 59; each later tick posts
     * itself 1000 ms ahead. When recLen reaches 60, remain is 0, so the label and flag are reset
     * instead of posting again.
     */
    Runnable runnable = new Runnable() {
        @Override

        public void run() {
            recLen++;
            int remain = total - recLen;
            if (remain == 0) {
                recLen = 0;
                isCountingDown = false;
                forget_password_tv_user_getvalidate.setText(getResources().getString(R.string.forget_password_get_validate2));
            } else {
                // The label shows the remaining seconds followed by a fixed suffix.
                String val_time = String.valueOf(remain) + "秒后重发";

                forget_password_tv_user_getvalidate.setText(val_time);// 显示

                handler.postDelayed(this, 1000);
            }
        }
    };
}
