/*
 * Shows an owner's phone number for a house with the middle four digits left blank, lets the user
 * type those digits, and sends the full number to the server to validate the user against that
 * house. onCreate resolves the house id from DataManager and initView posts CMD_GET_PHONE to
 * mHandler, which loads the house's candidate numbers into validTOArrayList. displayPhone fills
 * the fixed digits and moves position to the next entry, which the change link uses to cycle
 * numbers. The verify button and title action post CMD_VERIFY_PHONE, which builds the 11-digit
 * number, posts it, and on success saves the user, posts EventBus events and navigates based on
 * sourceType.
 */
package com.zaltarex.ui.Register;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.InviteCodeTO;
import com.zaltarex.bean.MineTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.UserTO;
import com.zaltarex.bean.ValidTO;
import com.zaltarex.ui.LoginActivity;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Mine.MineHouseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ValidateOwnerPhoneActivity extends BaseActivity {
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.validate_owner_phone_tv_change)
    TextView validate_owner_phone_tv_change;
    /**
     * Digits 1–5, 10 and 11 are read-only TextViews filled by displayPhone, while digits 6–9 are
     * the EditTexts the user types.
     */
    @BindView(R.id.validate_owner_phone_tv_num1)
    TextView validate_owner_phone_tv_num1;
    @BindView(R.id.validate_owner_phone_tv_num2)
    TextView validate_owner_phone_tv_num2;
    @BindView(R.id.validate_owner_phone_tv_num3)
    TextView validate_owner_phone_tv_num3;
    @BindView(R.id.validate_owner_phone_tv_num4)
    TextView validate_owner_phone_tv_num4;
    @BindView(R.id.validate_owner_phone_tv_num5)
    TextView validate_owner_phone_tv_num5;
    @BindView(R.id.validate_owner_phone_tv_num6)
    EditText validate_owner_phone_tv_num6;
    @BindView(R.id.validate_owner_phone_tv_num7)
    EditText validate_owner_phone_tv_num7;
    @BindView(R.id.validate_owner_phone_tv_num8)
    EditText validate_owner_phone_tv_num8;
    @BindView(R.id.validate_owner_phone_tv_num9)
    EditText validate_owner_phone_tv_num9;
    @BindView(R.id.validate_owner_phone_tv_num10)
    TextView validate_owner_phone_tv_num10;
    @BindView(R.id.validate_owner_phone_tv_num11)
    TextView validate_owner_phone_tv_num11;
    @BindView(R.id.common_btn_function)
    Button common_btn_function;
    @BindView(R.id.validate_owner_phone_servicephone)
    TextView validate_owner_phone_servicephone;

    /**
     * Reused by both handler commands; each command rebuilds it before its request.
     */
    private String urlString;
    private HouseTO houseTO;
    /**
     * Holds this activity so the anonymous dialog and network callbacks can use it as a Context.
     */
    private ValidateOwnerPhoneActivity context;
    ProgressDialog progressDialog;
    /**
     * Replaced wholesale by the server list in CMD_GET_PHONE; before that it is an empty list.
     */
    private List<ValidTO> validTOArrayList = new ArrayList<>();
    /**
     * Index of the next entry displayPhone will show, not the one on screen; -1 until the list is
     * loaded, then reset to 0.
     */
    private int position = -1;
    /**
     * Read from the "sourcetype" extra with default -1; the value 1 changes where the user goes
     * after a successful check.
     */
    private int sourceType = -1;

    /**
     * Message codes for mHandler; CMD_GET_PHONE loads candidate numbers and CMD_VERIFY_PHONE
     * submits the typed digits.
     */
    private final int CMD_VERIFY_PHONE = 1;
    private final int CMD_GET_PHONE = 2;
    private static final String TAG = "TAg";

    @OnClick({R.id.validate_owner_phone_ll_main, R.id.validate_owner_phone_servicephone, R.id.common_btn_function,
            R.id.title_tv_function, R.id.validate_owner_phone_tv_change, R.id.title_iv_back, R.id.title_tv_back})
    public void OnClick(View v) {
        // Both back controls go through the confirm dialog instead of finishing at once, and the
        // bottom button and the title action share one verify path.
        switch (v.getId()) {
            case R.id.title_iv_back:
                close(this);
                break;
            case R.id.title_tv_back:
                close(this);
                break;
            case R.id.common_btn_function:
            case R.id.title_tv_function:
                verifyPhone();
                break;
            case R.id.validate_owner_phone_tv_change:
                // Because displayPhone already advanced position, repeated taps cycle the list.
                // With three entries the first load shows 0 and sets 1, a tap shows 1 and sets 2,
                // the next shows 2 and wraps to 0.
                displayPhone(validTOArrayList.get(position));
                break;
            case R.id.validate_owner_phone_servicephone:
                if (DataManager.modalTO != null) {
                    String mobile = DataManager.modalTO.servicePhone;
                    // ACTION_CALL dials directly and needs the CALL_PHONE runtime permission; when
                    // it is not granted only a toast is shown and no permission request is made.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        CommUtility.ShowMsgShort(context, "没有权限，请重新设置");
                        break;
                    }
                    startActivity(intent);
                }
                break;
            case R.id.validate_owner_phone_ll_main:
                // Tapping the background layout dismisses the keyboard.
                KeyboardUtils.hideSoftInput(this);
                break;
        }

    }


    /**
     * Only the positive button hides the keyboard and finishes this activity; the negative button
     * just closes the dialog and keeps the user on the screen.
     */
    private void close(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定放弃业主手机验证吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                KeyboardUtils.hideSoftInput(activity);
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void verifyPhone() {
        // The check runs through mHandler, so it executes on the handler's looper on a later
        // message pass rather than inside the click callback.
        mHandler.sendEmptyMessage(CMD_VERIFY_PHONE);
    }

    private void displayPhone(ValidTO validTO) {
        // Clears the user's typed digits so input meant for one number is not carried over to the
        // next one shown.
        initPhone();
        String phone = validTO.mobile == null ? "" : validTO.mobile;
        int len = phone.length();
        // An entry without a mobile is skipped by advancing position with wraparound and
        // recursing. checkValid being positive means some entry has a number, so the recursion
        // stops there; e.g. with [empty, number] and position 0 it moves to 1 and shows entry 1.
        if (len == 0 && checkValid(validTOArrayList) > 0) {
            position = (position + 1) % validTOArrayList.size();
            displayPhone(validTOArrayList.get(position));
            // Returns before the increment below because the recursive call has already advanced
            // position past the entry it showed.
            return;
        }
        // Reached with an empty number only when no entry has a mobile; the dialog cannot be
        // cancelled and its button finishes the activity.
        if (len == 0) {
            new AlertDialog.Builder(context).setMessage("当前房屋尚未关联业主手机,请选择其他验证方式").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setCancelable(false).show();
        } else if (len != 11) {
            CommUtility.ShowMsgShort(this, "手机号码错误，请联系物业修改。");
        } else {
            // In this branch the length is exactly 11, so every guard holds; indexes 0–4 and 9–10
            // are shown, leaving indexes 5–8 for the user to type.
            if (len > 0)
                validate_owner_phone_tv_num1.setText(phone.substring(0, 1));
            if (len > 1)
                validate_owner_phone_tv_num2.setText(phone.substring(1, 2));
            if (len > 2)
                validate_owner_phone_tv_num3.setText(phone.substring(2, 3));
            if (len > 3)
                validate_owner_phone_tv_num4.setText(phone.substring(3, 4));
            if (len > 4)
                validate_owner_phone_tv_num5.setText(phone.substring(4, 5));
            if (len > 9)
                validate_owner_phone_tv_num10.setText(phone.substring(9, 10));
            if (len > 10)
                validate_owner_phone_tv_num11.setText(phone.substring(10, 11));
        }
        // Moves to the next entry, wrapping to 0 at the end, so the change link shows a different
        // number next time.
        position++;
        if (position == validTOArrayList.size())
            position = 0;

    }

    private void initPhone() {
        // Only the editable digits are cleared; the fixed digits are overwritten on the next
        // successful display.
        validate_owner_phone_tv_num6.setText("");
        validate_owner_phone_tv_num7.setText("");
        validate_owner_phone_tv_num8.setText("");
        validate_owner_phone_tv_num9.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_validate_owner_phone);
        context = this;
        ButterKnife.bind(this);
        // Adds this screen to the shared activity list kept in DataManager.
        DataManager.activityList.add(this);
        sourceType = getIntent().getIntExtra("sourcetype", -1);
        if (DataManager.modalTO != null) {
            if (DataManager.modalTO.servicePhone != null) {
                // The span starts one past the full-width colon and runs to the end, so only the
                // appended service number is drawn in blue.
                String text = "此信息数据来源于物业，不保证正确性本软件将严格保护您的隐私，不予任何第三方分享,如验证有困难，请拨打客服电话：" + DataManager.modalTO.servicePhone;
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
                //开始位置是后一位，结束位置是字符串的长度
                builder.setSpan(foregroundColorSpan, text.indexOf("：") + 1, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                validate_owner_phone_servicephone.setText(builder);

            } else {
                // Hidden only when a modal exists without a service phone; if DataManager.modalTO
                // is null the view keeps its layout defaults.
                validate_owner_phone_servicephone.setVisibility(View.GONE);
            }

        }
        houseTO = new HouseTO();
        // A nonzero DataManager.houseId wins; otherwise the id comes from the room picked by
        // floorPosition and roomPosition in roomsList.
        if (DataManager.houseId != 0) {
            houseTO.id = DataManager.houseId;
            Log.e(TAG, "onCreate: 1");
        } else {
            houseTO.id = DataManager.roomsList.get(DataManager.floorPosition).getRooms().get(DataManager.roomPosition).getHouseId();
        }
        // houseTO was just created, so this exits early only when no house id could be obtained.
        if (houseTO == null || houseTO.id == null) {
            CommUtility.ShowMsgShort(this, "获取不到用户房屋");
            finish();
            return;
        }

        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        this.title_tv_back.setVisibility(View.VISIBLE);
        this.title_iv_back.setVisibility(View.VISIBLE);
        this.title_tv_back.setText("返回");
        this.title_tv_title.setText("验证业主手机");
    }

    private void initView() {

        this.common_btn_function.setText("完成验证");
        this.title_tv_function.setText("验证");
        this.title_tv_function.setVisibility(View.VISIBLE);
        // The change link stays hidden until the loaded list has at least two usable numbers.
        this.validate_owner_phone_tv_change.setVisibility(View.INVISIBLE);
        // Starts loading the candidate numbers once the views are bound and houseTO is set, since
        // the request URL uses houseTO.id.
        mHandler.sendEmptyMessage(CMD_GET_PHONE);
        // Each watcher moves focus forward once its field has text, chaining 6 to 7 to 8 to 9;
        // field 9 has no watcher, and deleting text never moves focus back.
        validate_owner_phone_tv_num6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Prints the field's text before each change to standard output.
                System.out.println(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    validate_owner_phone_tv_num7.requestFocus();
                }

            }
        });
        validate_owner_phone_tv_num7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    validate_owner_phone_tv_num8.requestFocus();
                }

            }
        });
        validate_owner_phone_tv_num8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    validate_owner_phone_tv_num9.requestFocus();
                }

            }
        });
    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity and
     * its messages run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CMD_VERIFY_PHONE: {
                    // verify phone
                    String str1 = String.valueOf(validate_owner_phone_tv_num1.getText());
                    String str2 = String.valueOf(validate_owner_phone_tv_num2.getText());
                    String str3 = String.valueOf(validate_owner_phone_tv_num3.getText());
                    String str4 = String.valueOf(validate_owner_phone_tv_num4.getText());
                    String str5 = String.valueOf(validate_owner_phone_tv_num5.getText());
                    if (str5.length() < 1) {
                        CommUtility.ShowMsgShort(context, "手机号码不正确");
                        break;
                    }
                    String str6 = String.valueOf(validate_owner_phone_tv_num6.getText());
                    if (str6.length() < 1) {
                        CommUtility.ShowMsgShort(context, "手机号码不正确");
                        break;
                    }
                    String str7 = String.valueOf(validate_owner_phone_tv_num7.getText());
                    if (str7.length() < 1) {
                        CommUtility.ShowMsgShort(context, "手机号码不正确");
                        break;
                    }
                    String str8 = String.valueOf(validate_owner_phone_tv_num8.getText());
                    if (str8.length() < 1) {
                        CommUtility.ShowMsgShort(context, "手机号码不正确");
                        break;
                    }
                    String str9 = String.valueOf(validate_owner_phone_tv_num9.getText());
                    if (str9.length() < 1) {
                        CommUtility.ShowMsgShort(context, "手机号码不正确");
                        break;
                    }

                    String str10 = String.valueOf(validate_owner_phone_tv_num10.getText());
                    String str11 = String.valueOf(validate_owner_phone_tv_num11.getText());
                    // Joins the digits in screen order, e.g. shown 1,3,8,0,0, typed 1,2,3,4 and
                    // shown 5,6 give "13800123456".
                    String inputPhone = str1 + str2 + str3 + str4 + str5 + str6 + str7 + str8 + str9 + str10 + str11;
                    // Disabled for the request and re-enabled in both callbacks to block double
                    // submits from the button; the title action is not disabled.
                    common_btn_function.setEnabled(false);
                    progressDialog = CommUtility.openProgressDialog(context, progressDialog, getResources().getString(R.string.valid_identity_waiting));
                    urlString = Constants.JSON_SERVICE_URL + "/user/valid";
                    final ValidTO validTO = new ValidTO();
                    // Sends type 1 with the house id and the assembled number, and the response is
                    // parsed as Model<UserTO>.
                    validTO.type = 1;
                    validTO.houseId = houseTO.id;
                    validTO.mobile = inputPhone;
                    DataManager.getInst().postHttpRequestJsonType(urlString, DataManager.userEntity.token, validTO, new TypeToken<Model<UserTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            ValidateOwnerPhoneActivity.this.common_btn_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);
                            Model<UserTO> resultEntity = (Model) o;
                            // resultEntity.data 更新到SP
                            switch (resultEntity.errCode) {
                                case 0:
                                    // On errCode 0 the returned user replaces
                                    // DataManager.userEntity and is saved as JSON under "user" in
                                    // the "login" preferences, so the new state persists.
                                    DataManager.userEntity = resultEntity.data;

                                    SPUtils spUtils = new SPUtils(DataManager.context,"login");
                                    spUtils.putString("user",new Gson().toJson(DataManager.userEntity));
                                    CommUtility.ShowMsgShort(context, "业主手机验证成功");
                                    EventBus.getDefault().post(new ParamEvent<>("validateOwnerSuccess", null));
                                    KeyboardUtils.hideSoftInput(context);
                                    // sourceType 1 closes activities and later reopens
                                    // LoginActivity with CLEAR_TOP; otherwise MainActivity is
                                    // opened when registering, else MineHouseActivity.
                                    if (sourceType == 1) {
                                        CommUtility.closeActivity();
                                    } else if (DataManager.isRegister) {
                                        CommUtility.closeActivity();
                                        Intent intent = new Intent(context, MainActivity.class);
                                        startActivity(intent);
                                    }else{
                                        CommUtility.closeActivity();
                                        Intent intent = new Intent(context, MineHouseActivity.class);
                                        startActivity(intent);
                                    }
                                    if (sourceType == 1) {
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else {
                                        // When not returning to login, exceptionSource 0 posts an
                                        // InviteCodeTO(0) event and any other value posts a MineTO
                                        // event.
                                        switch (DataManager.exceptionSource) {
                                            case 0:
                                                EventBus.getDefault().post(new ParamEvent<>(new InviteCodeTO(0)));
                                                break;
                                            default:
                                                EventBus.getDefault().post(new ParamEvent<>(new MineTO()));
                                                break;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Runs for every errCode, so CommUtility.dealResult sees the server
                            // code and message; for nonzero codes this is the only handling in
                            // this callback.
                            Model<ResultEntity> model = new Model<>();
                            model.errCode = resultEntity.errCode;
                            model.errMsg = resultEntity.errMsg;
                            model.data = null;
                            CommUtility.dealResult(context, model);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // On transport failure the button is re-enabled and the progress
                            // dialog closed before the error text is shown.
                            ValidateOwnerPhoneActivity.this.common_btn_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                }
                case CMD_GET_PHONE: {
                    // Fetches the list of candidate owner numbers for the resolved house id.
                    urlString = Constants.JSON_SERVICE_URL + "/user/valid/list/" + houseTO.id;
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token, new TypeToken<List<ValidTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The list replaces the current one, so position must be reset before
                            // it is indexed.
                            validTOArrayList = (List<ValidTO>) o;
                            //统计有效号码数量
                            int ret = checkValid(validTOArrayList);
                            if (ret > 0) {
                                if (ret == 1)     //只有一个号码
                                    validate_owner_phone_tv_change.setVisibility(View.INVISIBLE);
                                else                //当前有几个号码
                                    validate_owner_phone_tv_change.setVisibility(View.VISIBLE);

                                // Starts at the first entry; displayPhone skips any entries
                                // without a mobile.
                                position = 0;
                                displayPhone(validTOArrayList.get(position));
                            } else {
                                new AlertDialog.Builder(context).setMessage("当前房屋尚未关联业主手机,请选择其他验证方式").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).setCancelable(false).show();
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // HTTP 204 is handled as a house with no linked owner number and shows
                            // the same dialog that finishes the screen; other errors only show a
                            // toast.
                            if (error.httpCode == 204) {
                                new AlertDialog.Builder(context).setMessage("当前房屋尚未关联业主手机,请选择其他验证方式").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).setCancelable(false).show();
                            } else {
                                CommUtility.ShowMsgShort(context, error.msg);
                            }
                            // After any load failure the change link is hidden, so cycling numbers
                            // is not offered.
                            ValidateOwnerPhoneActivity.this.validate_owner_phone_tv_change.setVisibility(View.INVISIBLE);
                        }
                    });
                    break;
                }
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when CommUtility.isShouldHideInput approves the
        // focused view and touch, and the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (CommUtility.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // 必不可少，否则所有的组件都不会有TouchEvent了
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when the window does
        // not consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    // 统计手机号不为空的验证项数量
    private int checkValid(List<ValidTO> validTOArrayList) {
        // A null list gives 0, and TextUtils.isEmpty counts both null and "" as no number.
        int validCount = 0;
        if (validTOArrayList != null) {
            for (ValidTO validTO : validTOArrayList) {
                if (!TextUtils.isEmpty(validTO.mobile)) {
                    validCount++;
                }
            }
        }
        return validCount;
    }
}
