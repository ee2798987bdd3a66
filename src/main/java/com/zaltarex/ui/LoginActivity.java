/*
 * Runs the login screen: phone-and-password login, third-party login through the Umeng share API,
 * server switching, update checks, and the entry points to registration, password recovery and
 * invite scanning. Network work goes through mHandler, which receives message codes. Before
 * posting, login() stages its input in urlString and the auth listeners stage theirs in
 * DataManager.authTO; the handler reads these when the message is handled. A successful result
 * fills the static DataManager user, house and permission fields, saves the user JSON and phone
 * number in the "login" preferences, and opens MainActivity. onCreate reads the same preferences
 * back to restore the server and, while loginFailed is false, to skip the form entirely.
 */
package com.zaltarex.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.EncryptUtils;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.DownloadService;
import com.zaltarex.bean.AuthTO;
import com.zaltarex.bean.ModalTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.QrCodeTO;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.ServerTO;
import com.zaltarex.bean.UpdateTO;
import com.zaltarex.bean.UserPermissionTO;
import com.zaltarex.bean.UserTO;
import com.zaltarex.bean.ZoneEntity;
import com.zaltarex.ui.Register.BindUserActivity;
import com.zaltarex.ui.Register.ForgetPasswordActivity;
import com.zaltarex.ui.Register.RegisterActivity;
import com.zaltarex.ui.city.PickCityActivity;
import com.zaltarex.zxing.ScanActivity;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself on the default EventBus in onCreate and unregisters in onDestroy, so zone and
 * QR events reach it while it exists.
 */
public class LoginActivity extends BaseActivity {
    public static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Boolean extra key read in onNewIntent; a caller that relaunches this activity with it set to
     * true makes the screen finish.
     */
    public static final String EXIST = "exist";
    /**
     * Message codes for mHandler, each selecting one branch of handleMessage; the values 3, 4, 6
     * and 7 must stay distinct.
     */
    public static final int CMD_CHECKAPP_UPDATE = 3;
    public static final int CMD_DOWN_APP = 4;
    public static final int CMD_USER_LOGIN = 6;
    public static final int CMD_AUTH_LOGIN = 7;
    @BindView(R.id.login_iv_user_phone_close)
    ImageView iv_user_phone_close;
    @BindView(R.id.login_et_user_phone)
    EditText et_phone;
    @BindView(R.id.login_et_user_password)
    EditText et_password;
    @BindView(R.id.login_iv_user_password_eye)
    ImageView login_iv_user_phone_eye;
    @BindView(R.id.login_tv_qtlogin)
    TextView tv_register;
    @BindView(R.id.login_tv_forget)
    TextView tv_forget;
    @BindView(R.id.login_tv_invite)
    TextView tv_invite;
    @BindView(R.id.login_btn_function)
    Button common_btn_function;
    /**
     * Shared by the password login, the social buttons and every auth callback; the result of
     * CommUtility.openProgressDialog is stored back here, so each closer acts on the latest
     * dialog.
     */
    ProgressDialog progressDialog;
    SPUtils spUtils;
    /**
     * Server choices from CommUtility.getServerList; the position tapped in the switch sheet is
     * the index used to read serverUrl and serverId.
     */
    private ArrayList<ServerTO> arrayList;
    private Context context;
    private boolean isDisplayPassword;
    private UpdateTO updateTO;
    private UMShareAPI mShareAPI = null;
    /**
     * Built by login() and read by the CMD_USER_LOGIN branch when that message is handled;
     * CMD_CHECKAPP_UPDATE writes the same field, so an update check handled between the post and
     * the login message would replace the login URL.
     */
    private String urlString = "";
    private String token = "";
    /**
     * Counts taps on the header image; the tenth tap opens the server sheet and resets the count
     * to 0.
     */
    private int counter = 0;
    /**
     * Static, so it outlives this instance; while it is false, onCreate logs in from the saved
     * user without showing the form.
     */
    public static boolean loginFailed = false;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread
     * creating the activity, and every branch runs there, which is where the dialogs and activity
     * starts happen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_USER_LOGIN:
                    // Opening the dialog here rather than in login() means it covers the request
                    // whatever code posted the message.
                    progressDialog = CommUtility.openProgressDialog(context, progressDialog, getResources().getString(R.string.login_loading_tips));
                    // Requests urlString as it stands at this moment; the type token makes the
                    // callback receive a Model<UserTO>.
                    DataManager.getInst().getHttpRequestJsonType(urlString, "qingdaoyezhubao", new TypeToken<Model<UserTO>>() {
                    }.getType(), new DataManager.Callback() {

                        @Override
                        public void onSuccess(Object data) {
                            CommUtility.closeProgressDialog(progressDialog);
                            Model<UserTO> resultEntity = (Model<UserTO>) data;
                            Log.e(TAG, "onSuccess: " + resultEntity.errCode);
                            // errCode 0 is full success. Code 20 stores the user but reports its
                            // message through dealResult and closes the screen. Any other code
                            // only reports.
                            switch (resultEntity.errCode) {
                                case 0:
                                    DataManager.userEntity = resultEntity.data;
                                    // The default house comes from the returned list and is set
                                    // before MainActivity is started.
                                    DataManager.curHouseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
                                    getPermission();
                                    // The saved JSON and phone are what onCreate reads on the next
                                    // launch for auto-login and to prefill the phone field.
                                    spUtils.putString("user", new Gson().toJson(resultEntity.data));
                                    spUtils.putString("mobile", String.valueOf(et_phone.getText()));
                                    Intent intent = new Intent(context, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    break;
                                case 20:
                                    DataManager.userEntity = resultEntity.data;
                                    getPermission();
                                    spUtils.putString("user", new Gson().toJson(resultEntity.data));
                                    spUtils.putString("mobile", String.valueOf(et_phone.getText()));
                                    // dealResult is given a Model<ResultEntity>, so only errCode
                                    // and errMsg are copied across and data is left null.
                                    Model<ResultEntity> model1 = new Model<>();
                                    model1.errCode = resultEntity.errCode;
                                    model1.errMsg = resultEntity.errMsg;
                                    model1.data = null;
                                    CommUtility.dealResult(context, model1);
                                    // Finishes without starting MainActivity; what appears next is
                                    // decided by dealResult and the screens beneath this one.
                                    finish();
                                    break;
                                default:
                                    CommUtility.closeProgressDialog(progressDialog);
                                    Model<ResultEntity> model = new Model<>();
                                    model.errCode = resultEntity.errCode;
                                    model.errMsg = resultEntity.errMsg;
                                    model.data = null;
                                    CommUtility.dealResult(context, model);
                                    break;
                            }

                        }

                        // Transport failures show the error text briefly and leave the form open
                        // for another try.
                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.closeProgressDialog(progressDialog);
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                case CMD_AUTH_LOGIN:
                    // The path names the platform and its user; for example, typeId 1 (QQ) and uid
                    // "abc" give JSON_SERVICE_URL + "/user/1/abc". authTO must be filled by
                    // umGetInfoAuthListener before this message is handled.
                    String authUrl = Constants.JSON_SERVICE_URL + "/user/" + DataManager.authTO.typeId + "/" + DataManager.authTO.uid;
                    DataManager.getInst().getHttpRequestJsonType(authUrl, "qingdaoyezhubao", new TypeToken<Model<UserTO>>() {
                    }.getType(), new DataManager.Callback() {

                        @Override
                        public void onSuccess(Object data) {
                            // Skips the dismissal once the activity is finishing, so no dialog is
                            // touched on a window that is going away.
                            if (!isFinishing()) {
                                CommUtility.closeProgressDialog(progressDialog);
                            }
                            Model<UserTO> resultEntity = (Model<UserTO>) data;
                            // Same code scheme as the password path, plus code 1 for a third-party
                            // account that has no phone number bound yet.
                            switch (resultEntity.errCode) {
                                case 0:
                                    DataManager.userEntity = resultEntity.data;
                                    DataManager.curHouseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
                                    getPermission();
                                    ModalTO to = new Gson().fromJson(DataManager.userEntity.zoneProfile, ModalTO.class);
                                    spUtils.putString("user", new Gson().toJson(resultEntity.data));
                                    // On this path the saved phone is whatever the phone field
                                    // holds, which can be empty.
                                    spUtils.putString("mobile", String.valueOf(et_phone.getText()));
                                    Intent intent = new Intent(context, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    break;
                                case 1: //需要绑定手机号
                                    // The message asks the user to choose: the positive button
                                    // opens RegisterActivity to create an account, and the
                                    // negative one opens BindUserActivity to link an existing
                                    // account.
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setCustomTitle(LayoutInflater.from(context).inflate(R.layout.builder_title, null));
                                    builder.setMessage("您选择的第三方登录尚未绑定过手机号，\n如已经注册过业主宝，请点击\"登录\"\n如尚未注册过业主宝，请点击\"注册\"");

                                /**
                                 *  设置正面按钮
                                 */
                                    builder.setPositiveButton("注册", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int arg1) {
                                            dialog.dismiss();
                                            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                                        }
                                    });

                                /**
                                 *  设置反面按钮
                                 */
                                    builder.setNegativeButton("登录", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int arg1) {
                                            dialog.dismiss();
                                            startActivity(new Intent(LoginActivity.this, BindUserActivity.class));
                                        }
                                    });

                                    builder.create().show();
                                    break;
                                case 20:

                                    DataManager.userEntity = resultEntity.data;
                                    getPermission();
                                    spUtils.putString("user", new Gson().toJson(resultEntity.data));
                                    spUtils.putString("mobile", String.valueOf(et_phone.getText()));
                                    Model<ResultEntity> model1 = new Model<>();
                                    model1.errCode = resultEntity.errCode;
                                    model1.errMsg = resultEntity.errMsg;
                                    model1.data = null;
                                    CommUtility.dealResult(context, model1);
                                    finish();
                                    break;
                                // Unlike the password path, this default relies on the dismissal
                                // at the top of onSuccess for the progress dialog.
                                default:
                                    Model<ResultEntity> model = new Model<>();
                                    model.errCode = resultEntity.errCode;
                                    model.errMsg = resultEntity.errMsg;
                                    model.data = null;
                                    CommUtility.dealResult(context, model);
                                    break;
                            }

                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.closeProgressDialog(progressDialog);
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                case CMD_CHECKAPP_UPDATE:
                    // Points the shared urlString at the update endpoint before the request is
                    // made.
                    urlString = Constants.JSON_SERVICE_URL + "/update/1";
                    DataManager.getInst().getHttpRequestJsonClass(urlString, "qingdaoyezhubao", UpdateTO.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object data) {
                            // Kept in a field because the CMD_DOWN_APP branch serialises it later.
                            updateTO = (UpdateTO) data;
                            // Any mismatch with the installed versionName counts as an update, not
                            // only a newer version; equal strings show nothing.
                            if (!TextUtils.equals(updateTO.version, String.valueOf(AppUtils.getAppInfo(context).getVersionName()))) {
                                // '@' in the server text marks a line break, so "a@b" is shown on
                                // two lines.
                                updateTO.updateMsg = updateTO.updateMsg.replace("@", "\n");
                                // A forced update shows a single update-now button and no way to
                                // postpone. An optional update adds a "later" button that only
                                // dismisses the dialog.
                                if (updateTO.forceUpdate) {
                                    new android.app.AlertDialog.Builder(context)
                                            .setMessage(updateTO.updateMsg)
                                            .setNegativeButton("马上更新", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    mHandler.sendEmptyMessage(CMD_DOWN_APP);
                                                }
                                            })
                                            .show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(updateTO.updateMsg);
                                    builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            mHandler.sendEmptyMessage(CMD_DOWN_APP);
                                        }
                                    });
                                    builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                case CMD_DOWN_APP:
                    // Uses the application context for the service intent. The update info travels
                    // as JSON under "updateinfo", so a completed update check must come first or
                    // null is serialised.
                    Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
                    intent.putExtra("updateinfo", new Gson().toJson(updateTO));
                    startService(intent);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * One ButterKnife click handler for eleven views; the view id selects the action.
     */
    @OnClick({R.id.login_ll_main, R.id.login_iv_tophead, R.id.login_iv_user_phone_close,
            R.id.login_iv_user_password_eye, R.id.login_btn_function,
            R.id.login_iv_wx, R.id.login_iv_qq, R.id.login_iv_wb,
            R.id.login_tv_invite, R.id.login_tv_qtlogin, R.id.login_tv_forget})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.login_ll_main:
                // Tapping the background hides the soft keyboard.
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.login_iv_tophead:
                counter++;
                if (counter == 10) {
                    counter = 0;
                    // Labels follow list order. A check mark prefixes the entry whose serverUrl
                    // equals the saved one, or the first entry when nothing is saved. For example,
                    // a saved URL matching entry 2 shows "√" before that entry's name only.
                    final int nums = arrayList.size();
                    String[] stringItems = new String[nums];
                    String _tempServerUrl = spUtils.getString("serverUrl");
                    for (int i = 0; i < nums; i++) {
                        String serverName = arrayList.get(i).serverName;
                        if (TextUtils.isEmpty(_tempServerUrl)) {
                            if (i == 0)
                                serverName = "√" + serverName;
                        } else {
                            if (arrayList.get(i).serverUrl.equals(_tempServerUrl))
                                serverName = "√" + serverName;
                        }
                        stringItems[i] = serverName;
                    }
                    final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
                    dialog.title("切换服务器")
                            .titleTextSize_SP(20)
                            .titleTextColor(getResources().getColor(R.color.contentA))
                            .show();
                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The choice is written to preferences and to the static Constants at
                            // once, so later requests in this run use it and onCreate restores it
                            // on the next launch.
                            String serverUrl = arrayList.get(position).serverUrl;
                            spUtils.putString("serverUrl", serverUrl);
                            Constants.JSON_SERVICE_URL = serverUrl;
                            Constants.OssServerType = arrayList.get(position).serverId;
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.login_iv_user_phone_close:
                clearPhone();
                break;
            case R.id.login_iv_user_password_eye:
                displayPassword();
                break;
            case R.id.login_btn_function:
                login();
                break;
            case R.id.login_iv_wx:
                // The progress dialog opened here is closed by whichever auth listener callback
                // ends the flow; success closes it inside the CMD_AUTH_LOGIN response.
                progressDialog = CommUtility.openProgressDialog(context, progressDialog, getResources().getString(R.string.login_loading_tips));

                // The three icons map to WEIXIN, QQ and SINA, and the same umAuthListener handles
                // each of them.
                SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
                break;
            case R.id.login_iv_qq:
                progressDialog = CommUtility.openProgressDialog(context, progressDialog, getResources().getString(R.string.login_loading_tips));
                platform = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
                break;
            case R.id.login_iv_wb:
                progressDialog = CommUtility.openProgressDialog(context, progressDialog, getResources().getString(R.string.login_loading_tips));
                platform = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
                break;
            case R.id.login_tv_invite:
                invite();
                break;
            case R.id.login_tv_qtlogin:
                register();
                break;
            case R.id.login_tv_forget:
                forget();
                break;
        }
    }

    private void invite() {
        // scanType 0 marks the scan as an invite; onEventMainThread checks it when a QrCodeTO
        // arrives.
        DataManager.scanType = 0;
        Intent intent = new Intent(this, ScanActivity.class);
        startActivity(intent);
    }

    private void displayPassword() {
        // The flag is passed before it is flipped, so CommUtility receives the state being left,
        // and the flip then records the new state.
        CommUtility.displayPassword(et_password, login_iv_user_phone_eye, isDisplayPassword);
        isDisplayPassword = !isDisplayPassword;
    }

    private void clearPhone() {
        et_phone.setText("");
    }

    private void forget() {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        // category 1 is passed to ForgetPasswordActivity as its mode.
        intent.putExtra("category", 1);
        startActivity(intent);
    }

    private void register() {
        // zoneSelectType 0 tells onEventMainThread that a picked zone should continue to
        // RegisterActivity.
        DataManager.zoneSelectType = 0;
        Intent intent = new Intent(context, PickCityActivity.class);
        startActivity(intent);
    }

    /**
     * Validates the input, then builds the URL; for example, phone "13800000000" gives
     * JSON_SERVICE_URL + "/user/login/13800000000/" + the 32 lowercase hex digits of the
     * password's MD5. An empty phone and an empty password show the same tip, and the phone must
     * pass RegexUtils.isMobileExact. No message is sent on failure, and the next call rebuilds
     * urlString from its base.
     */
    private void login() {
        urlString = Constants.JSON_SERVICE_URL + "/user/login/";
        String phone = String.valueOf(et_phone.getText());
        if (TextUtils.isEmpty(phone)) {
            CommUtility.ShowMsgShort(context, getResources().getString(R.string.login_validate_tips));
        } else if (!RegexUtils.isMobileExact(phone)) {
            CommUtility.ShowMsgShort(context, getResources().getString(R.string.phone_number_format_error));
        } else {
            urlString += phone;
            String password = String.valueOf(et_password.getText());
            if (TextUtils.isEmpty(password)) {
                CommUtility.ShowMsgShort(context, getResources().getString(R.string.login_validate_tips));
            } else {
                // The password is sent as the lowercase hex form of its MD5 digest, not as typed.
                password = EncryptUtils.encryptMD5ToString(password).toLowerCase();
                urlString += "/" + password;
                // The request itself runs in the CMD_USER_LOGIN branch, which also opens the
                // progress dialog.
                mHandler.sendEmptyMessage(CMD_USER_LOGIN);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            boolean isExist = intent.getBooleanExtra(EXIST, false);
            if (isExist) { //退出
                finish();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The share API instance is used by the social buttons and by onActivityResult.
        mShareAPI = UMShareAPI.get(this);
        // Must be set before any handler branch or helper reads context.
        context = this;
        // Binding must come before the bound views are first used below.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        arrayList = CommUtility.getServerList();
        // All saved state lives in the "login" preferences file: mobile, user and serverUrl.
        spUtils = new SPUtils(DataManager.context, "login");
        String mobile = spUtils.getString("mobile");
        et_phone.setText(mobile);
        String _tempServerUrl = spUtils.getString("serverUrl");
        // A saved server replaces the default base URL, and its serverId becomes OssServerType; if
        // no list entry matches, OssServerType keeps its current value.
        if (!TextUtils.isEmpty(_tempServerUrl)) {
            Constants.JSON_SERVICE_URL = _tempServerUrl;
            for (ServerTO serverTO : arrayList) {
                if (_tempServerUrl.equals(serverTO.serverUrl)) {
                    Constants.OssServerType = serverTO.serverId;
                    break;
                }
            }
        }
        common_btn_function.setText("登录");
        if (!loginFailed) {
            String user = spUtils.getString("user");
            // The literal "null" is skipped as well, since Gson writes a null user as that text.
            if (!TextUtils.isEmpty(user) && !user.equals("null")) {
                DataManager.userEntity = new Gson().fromJson(user, UserTO.class);
                // Only a restored user with an id counts as logged in; without one the form stays
                // on screen.
                if (DataManager.userEntity.id != null) {
                    DataManager.curHouseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
                    getPermission();
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A ZoneEntity event continues registration when the zone pick started here. A QrCodeTO from
     * an invite scan opens RegisterActivity with its code as the "qrcode" extra.
     */
    @Subscribe
    public void onEventMainThread(ParamEvent event) {
        String typeName = event.getTypeName();
        if (typeName.equals(ZoneEntity.class.getName())) {
            if (DataManager.zoneSelectType == 0) {
                Intent intent = new Intent(context, RegisterActivity.class);
                startActivity(intent);
            }
        }
        if (DataManager.scanType == 0 && event.getParam() instanceof QrCodeTO) {
            QrCodeTO houseInfo = (QrCodeTO) event.getParam();
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("qrcode", houseInfo.qrCode);
            startActivity(intent);
            // Resetting to -1 stops later QR events from reopening registration; the zone branch
            // leaves zoneSelectType as it is.
            DataManager.scanType = -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard is hidden when CommUtility.isShouldHideInput returns true for
        // the focused view and this event; normal dispatch then runs.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (CommUtility.isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share API needs the result of the platform's auth screen to finish OAuth and report
        // to umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * First step of social login: a verified account triggers a profile fetch. An error or a
     * cancel closes the progress dialog and shows a toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, final Map<String, String> data) {


            // Starts the profile fetch on the main thread, whatever thread delivered this
            // callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mShareAPI.getPlatformInfo(LoginActivity.this, platform, umGetInfoAuthListener);
                }
            });

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            CommUtility.closeProgressDialog(progressDialog);
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            CommUtility.closeProgressDialog(progressDialog);
            Toast.makeText(getApplicationContext(), "登录取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Second step: turns the platform profile map into DataManager.authTO and posts
     * CMD_AUTH_LOGIN.
     */
    private UMAuthListener umGetInfoAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, final Map<String, String> data) {

            DataManager.authTO = new AuthTO();

            // typeId encodes the platform in the server path: WEIXIN 0, QQ 1, SINA 2. WEIXIN and
            // QQ identify the user by "openid", SINA by "uid".
            switch (platform) {
                case WEIXIN:
                    DataManager.authTO.typeId = 0;
                    DataManager.authTO.uid = data.get("openid");
                    DataManager.authTO.screen_name = data.get("screen_name");
                    DataManager.authTO.gender = data.get("gender");
                    DataManager.authTO.profile_image_url = data.get("profile_image_url");
                    break;
                case QQ:
                    DataManager.authTO.typeId = 1;
                    DataManager.authTO.uid = data.get("openid");
                    DataManager.authTO.screen_name = data.get("screen_name");
                    DataManager.authTO.gender = data.get("gender");
                    DataManager.authTO.profile_image_url = data.get("profile_image_url");
                    break;
                case SINA:
                    DataManager.authTO.typeId = 2;
                    DataManager.authTO.uid = data.get("uid");
                    DataManager.authTO.screen_name = data.get("screen_name");
                    DataManager.authTO.gender = data.get("gender");
                    DataManager.authTO.profile_image_url = data.get("profile_image_url");
                    break;
            }

            // Posted only after authTO is filled, because the handler builds its URL from typeId
            // and uid.
            mHandler.sendEmptyMessage(CMD_AUTH_LOGIN);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            CommUtility.closeProgressDialog(progressDialog);
            Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            CommUtility.closeProgressDialog(progressDialog);
            Toast.makeText(getApplicationContext(), "取消用户信息获取", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Parses the user's zoneProfile and userProfile JSON strings into DataManager; each login path
     * that accepts a user calls this right after setting DataManager.userEntity, so the
     * permissions match that user.
     */
    private void getPermission() {
        DataManager.modalTO = new Gson().fromJson(DataManager.userEntity.zoneProfile, ModalTO.class);
        DataManager.userPermissionTO = new Gson().fromJson(DataManager.userEntity.userProfile, UserPermissionTO.class);
    }
}
