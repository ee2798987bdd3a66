/*
 * Checks that the user knows the registered owner's full name for a house. The server's ValidTO
 * list supplies the names; the first character is shown and the user types each remaining
 * character into its own box. The house id comes from DataManager.houseId or, failing that, the
 * selected room in DataManager.roomsList. Requests start through mHandler messages: CMD_GET_NAME
 * loads the list once the views are set up, and CMD_VERIFY_NAME joins the typed name and posts it
 * to /user/valid. On success the returned user replaces DataManager.userEntity and is saved, and
 * navigation follows sourceType.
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
import com.zaltarex.Utils.DialogUtil;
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

/**
 * 验证业主姓名：显示物业登记的业主姓的首字，用户补全其余的字（最多4个）。
 * 有多个业主时可点"换一个"切换。
 */
public class ValidateOwnerNameActivity extends BaseActivity {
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
    @BindView(R.id.validate_service_phone)
    TextView validate_service_phone;
    @BindView(R.id.validate_owner_name_tv_name1)
    TextView validate_owner_name_tv_name1;
    @BindView(R.id.validate_owner_name_tv_name2)
    EditText validate_owner_name_tv_name2;
    @BindView(R.id.validate_owner_name_tv_name3)
    EditText validate_owner_name_tv_name3;
    @BindView(R.id.validate_owner_name_tv_name4)
    EditText validate_owner_name_tv_name4;
    @BindView(R.id.validate_owner_name_tv_name5)
    EditText validate_owner_name_tv_name5;
    @BindView(R.id.validate_owner_name_tv_change)
    TextView validate_owner_name_tv_change;

    private ValidateOwnerNameActivity context;
    private ProgressDialog progressDialog;
    private HouseTO houseTO;
    /**
     * Replaced by the CMD_GET_NAME response. Entries whose userName is empty are kept but skipped
     * when a name is displayed.
     */
    private List<ValidTO> validTOArrayList = new ArrayList<>();
    /**
     * 当前显示的姓名在validTOArrayList中的下标
     */
    private int position = -1;
    /**
     * Read from the "sourcetype" extra. A value of 1 returns to LoginActivity after success; any
     * other value goes to MainActivity or MineHouseActivity.
     */
    private int sourceType = -1;
    /**
     * The four input boxes in order. They are used both to show one box per remaining character
     * and to rebuild the typed name.
     */
    private EditText[] nameEdits;

    private final int CMD_VERIFY_NAME = 1;
    private final int CMD_GET_NAME = 2;

    @OnClick({R.id.validate_owner_name_ll_main, R.id.validate_service_phone, R.id.common_btn_function,
            R.id.title_tv_function, R.id.validate_owner_name_tv_change, R.id.title_iv_back, R.id.title_tv_back})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                close(this);
                break;
            case R.id.common_btn_function:
            case R.id.title_tv_function:
                // Both the title-bar and the bottom buttons post the same message, so verification
                // runs on the main looper after this click returns.
                mHandler.sendEmptyMessage(CMD_VERIFY_NAME);
                break;
            case R.id.validate_owner_name_tv_change:
                showNext();
                break;
            case R.id.validate_service_phone:
                // Without modalTO there is no service number, so the tap does nothing.
                if (DataManager.modalTO != null) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + DataManager.modalTO.servicePhone));
                    // The call starts only if CALL_PHONE is already granted; no permission request
                    // is made here.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        CommUtility.ShowMsgShort(context, "没有权限，请重新设置");
                        break;
                    }
                    startActivity(intent);
                }
                break;
            case R.id.validate_owner_name_ll_main:
                KeyboardUtils.hideSoftInput(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_owner_name);
        context = this;
        ButterKnife.bind(this);
        DataManager.activityList.add(this);
        sourceType = getIntent().getIntExtra("sourcetype", -1);
        nameEdits = new EditText[]{validate_owner_name_tv_name2, validate_owner_name_tv_name3,
                validate_owner_name_tv_name4, validate_owner_name_tv_name5};

        // If modalTO is null, the prompt is left as the layout defines it.
        if (DataManager.modalTO != null) {
            if (DataManager.modalTO.servicePhone != null) {
                String text = "此信息数据来源于物业，不保证正确性本软件将严格保护您的隐私，不予任何第三方分享,如验证有困难，请拨打客服电话：" + DataManager.modalTO.servicePhone;
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                // Colours everything after the full-width colon, which is the phone number, in
                // blue. The prompt text has exactly one such colon, right before the number.
                builder.setSpan(new ForegroundColorSpan(Color.BLUE), text.indexOf("：") + 1, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                validate_service_phone.setText(builder);
            } else {
                validate_service_phone.setVisibility(View.GONE);
            }
        }
        houseTO = new HouseTO();
        // A non-zero DataManager.houseId wins. Otherwise the id comes from the room at
        // floorPosition and roomPosition, provided roomsList has an entry at floorPosition.
        if (DataManager.houseId != 0) {
            houseTO.id = DataManager.houseId;
        } else if (DataManager.roomsList.size() > DataManager.floorPosition) {
            houseTO.id = DataManager.roomsList.get(DataManager.floorPosition).getRooms().get(DataManager.roomPosition).getHouseId();
        }
        // A null or non-positive id means no house could be resolved, so the screen closes before
        // any request is made.
        if (houseTO.id == null || houseTO.id <= 0) {
            CommUtility.ShowMsgShort(this, "获取不到用户房屋");
            finish();
            return;
        }

        // This is reached only with a positive house id, so CMD_GET_NAME always has one for its
        // URL.
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("返回");
        title_tv_title.setText("验证业主姓名");
        title_tv_function.setVisibility(View.VISIBLE);
        title_tv_function.setText("验证");
    }

    private void initView() {
        common_btn_function.setText("完成验证");
        // Stays invisible until the list loads and contains more than one usable name.
        validate_owner_name_tv_change.setVisibility(View.INVISIBLE);
        // 输入一个字后焦点移到下一个可见的输入框
        for (int i = 0; i < nameEdits.length - 1; i++) {
            // The loop stops one short of the end because the last box has no following box to
            // jump to. Each watcher captures its own next box.
            final EditText next = nameEdits[i + 1];
            nameEdits[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Focus moves only if the next box is shown. For a three-character name, boxes
                    // 1 and 2 are visible; typing in box 2 keeps focus there instead of jumping to
                    // the hidden box 3.
                    if (s.length() > 0 && next.getVisibility() == View.VISIBLE) {
                        next.requestFocus();
                    }
                }
            });
        }
        // Loading starts only after the watchers and button text are in place.
        mHandler.sendEmptyMessage(CMD_GET_NAME);
    }

    /**
     * 显示下一个登记了姓名的业主：首字给出，其余每个字一个输入框。
     */
    private void showNext() {
        // Advances position cyclically and tries at most size entries, skipping empty names. For
        // example, with 3 entries and position 2 the next index is 0. If every name is empty, the
        // loop ends and the view is left unchanged.
        for (int n = 0; n < validTOArrayList.size(); n++) {
            position = (position + 1) % validTOArrayList.size();
            String name = validTOArrayList.get(position).userName;
            if (!TextUtils.isEmpty(name)) {
                validate_owner_name_tv_name1.setText(name.substring(0, 1));
                for (int i = 0; i < nameEdits.length; i++) {
                    nameEdits[i].setText("");
                    // Box i is shown when the name has more than i+1 characters, so a name of
                    // length L shows L-1 boxes. For example, a 3-character name shows boxes 0 and
                    // 1 and hides 2 and 3. Names longer than five characters still get four boxes.
                    nameEdits[i].setVisibility(i + 1 < name.length() ? View.VISIBLE : View.GONE);
                }
                return;
            }
        }
    }

    private void noOwnerName() {
        // The dialog is not cancelable, so it can only be dismissed with its button, which
        // finishes the activity.
        new AlertDialog.Builder(context).setMessage("当前房屋尚未关联业主姓名,请选择其他验证方式").setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setCancelable(false).show();
    }

    private void close(final Activity activity) {
        DialogUtil.getInst().close(activity, "确定放弃业主姓名验证吗?", new DialogUtil.Callback() {
            @Override
            public void onResult(int result) {
                // Only a confirm result closes the screen; any other result leaves it open.
                if (result == DialogUtil.RESULT_CONFIRM) {
                    KeyboardUtils.hideSoftInput(activity);
                    finish();
                }
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CMD_VERIFY_NAME: {
                    // Starts from the first character on display, which is empty only if no name
                    // has been shown yet.
                    String inputName = String.valueOf(validate_owner_name_tv_name1.getText());
                    if (inputName.length() < 1) {
                        CommUtility.ShowMsgShort(context, "业主姓名不正确");
                        break;
                    }
                    boolean complete = true;
                    for (EditText edit : nameEdits) {
                        // Hidden boxes are skipped, so only the characters for the displayed name
                        // are appended, in box order.
                        if (edit.getVisibility() == View.VISIBLE) {
                            String str = String.valueOf(edit.getText()).trim();
                            // Input that is only whitespace counts as empty after the trim.
                            if (str.length() < 1) {
                                complete = false;
                                break;
                            }
                            inputName += str;
                        }
                    }
                    if (!complete) {
                        CommUtility.ShowMsgShort(context, "请补全业主姓名");
                        break;
                    }
                    common_btn_function.setEnabled(false);
                    progressDialog = CommUtility.openProgressDialog(context, progressDialog, getResources().getString(R.string.valid_identity_waiting));
                    ValidTO validTO = new ValidTO();
                    validTO.type = 0;
                    validTO.houseId = houseTO.id;
                    validTO.userName = inputName;
                    // The response is parsed as Model<UserTO> through a TypeToken, which keeps the
                    // generic type for the cast in onSuccess.
                    DataManager.getInst().postHttpRequestJsonType(Constants.JSON_SERVICE_URL + "/user/valid", DataManager.userEntity.token, validTO, new TypeToken<Model<UserTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            common_btn_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);
                            Model<UserTO> resultEntity = (Model<UserTO>) o;
                            if (resultEntity.errCode == 0) {
                                // The returned user replaces the session user and is stored as
                                // JSON under "user" in the "login" preferences.
                                DataManager.userEntity = resultEntity.data;
                                SPUtils spUtils = new SPUtils(DataManager.context, "login");
                                spUtils.putString("user", new Gson().toJson(DataManager.userEntity));
                                CommUtility.ShowMsgShort(context, "业主姓名验证成功");
                                // Broadcast so that other screens listening for
                                // "validateOwnerSuccess" can react; this activity does not
                                // subscribe itself.
                                EventBus.getDefault().post(new ParamEvent<>("validateOwnerSuccess", null));
                                KeyboardUtils.hideSoftInput(context);
                                CommUtility.closeActivity();
                                // sourceType 1 returns to LoginActivity with
                                // FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an
                                // existing login screen in the task.
                                if (sourceType == 1) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    // Otherwise the destination depends on DataManager.isRegister.
                                    // A follow-up ParamEvent carries InviteCodeTO(0) when
                                    // exceptionSource is 0, or a MineTO for any other value.
                                    startActivity(new Intent(context, DataManager.isRegister ? MainActivity.class : MineHouseActivity.class));
                                    if (DataManager.exceptionSource == 0) {
                                        EventBus.getDefault().post(new ParamEvent<>(new InviteCodeTO(0)));
                                    } else {
                                        EventBus.getDefault().post(new ParamEvent<>(new MineTO()));
                                    }
                                }
                            }
                            // Runs for success and failure codes alike, so dealResult also
                            // receives errCode 0 after a successful verification.
                            Model<ResultEntity> model = new Model<>();
                            model.errCode = resultEntity.errCode;
                            model.errMsg = resultEntity.errMsg;
                            CommUtility.dealResult(context, model);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            common_btn_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                }
                case CMD_GET_NAME: {
                    String urlString = Constants.JSON_SERVICE_URL + "/user/valid/list/" + houseTO.id;
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token, new TypeToken<List<ValidTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The server list replaces the field outright. A null result is
                            // tolerated and counts as zero names.
                            validTOArrayList = (List<ValidTO>) o;
                            int count = 0;
                            if (validTOArrayList != null) {
                                for (ValidTO validTO : validTOArrayList) {
                                    if (!TextUtils.isEmpty(validTO.userName)) {
                                        count++;
                                    }
                                }
                            }
                            // No entry with a non-empty name means this check cannot be used for
                            // the house.
                            if (count == 0) {
                                noOwnerName();
                                return;
                            }
                            // For example, two usable names show the change link; one name keeps
                            // it invisible while it still takes up space.
                            validate_owner_name_tv_change.setVisibility(count > 1 ? View.VISIBLE : View.INVISIBLE);
                            // Reset so that showNext starts at index 0.
                            position = -1;
                            showNext();
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // HTTP 204 is treated like an empty list; any other failure only shows
                            // its message.
                            if (error.httpCode == 204) {
                                noOwnerName();
                            } else {
                                CommUtility.ShowMsgShort(context, error.msg);
                            }
                        }
                    });
                    break;
                }
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, CommUtility.isShouldHideInput decides from the focused view and the
        // event whether to hide the keyboard. The event is then always passed on to normal
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (CommUtility.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
