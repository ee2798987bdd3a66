/*
 * An activity that collects an owner's name and mobile number for a house and posts them as a
 * validation request. onCreate binds the views, adds the activity to DataManager.activityList,
 * fills in the service-phone notice and resolves the house id from shared DataManager state. When
 * the id is null, the activity finishes. The submit button runs local checks, disables itself and
 * posts SUBMIT to mhandler, which shows a progress dialog and sends a ValidTO to /user/valid. The
 * callback re-enables the button and acts on errCode. The skip link asks for confirmation before
 * it jumps to MainActivity.
 */
package com.zaltarex.ui.Register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.google.gson.reflect.TypeToken;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.UserTO;
import com.zaltarex.bean.ValidTO;
import com.zaltarex.ui.MainActivity;

public class SubmitNameAndPhone extends AppCompatActivity {
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.activity_submit_name)
    EditText activity_submit_name;
    @BindView(R.id.activity_submit_phone)
    EditText activity_submit_phone;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.validate_service_phone)
    TextView validate_service_phone;
    /**
     * Set to this in onCreate and used for toasts, dialogs and intents in the handler and
     * callbacks, so it is null before onCreate runs.
     */
    private SubmitNameAndPhone context;

    @BindView(R.id.common_btn_function)
    Button common_btn_function;

    /**
     * Replaced by the return value of openProgressDialog on each submit, then closed in both the
     * success and the failure callback.
     */
    private ProgressDialog progressDialog;
    /**
     * The only message code that mhandler handles, and submit is the only place that sends it.
     */
    private static final int SUBMIT = 0x99;

    /**
     * Built in onCreate, and only its id is set and later copied into the request.
     */
    private HouseTO houseTO;

    /**
     * Reached through the binding class's debounced listeners; both back controls take the same
     * close path.
     */
    @OnClick({R.id.title_iv_back, R.id.title_tv_back, R.id.title_tv_function, R.id.common_btn_function})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.common_btn_function:
                submit();
                break;

            case R.id.title_iv_back:
                close(this);
                break;

            case R.id.title_tv_back:
                close(this);
                break;

            // The positive button only dismisses the dialog so the user stays on this form. The
            // negative button skips validation.
            case R.id.title_tv_function:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("跳过验证业主身份的步骤,您将无法享受\r后续相关物业与社区服务,强烈建议您完善个人资料");
                builder.setTitle("提示");
                builder.setPositiveButton("继续验证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("坚持跳过", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent intent = new Intent(SubmitNameAndPhone.this, MainActivity.class);
                        // With CLEAR_TOP, an existing MainActivity in the task has the activities
                        // above it removed instead of getting a second copy on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
                builder.create().show();
                break;
        }
    }

    /**
     * The checks run in this order: name empty, phone empty, phone not an exact mobile number,
     * name shorter than 2. The first one that fails shows a toast and stops. For example, a name
     * of "A" with a valid phone passes the phone checks and is then rejected by the length check.
     */
    private void submit() {
        String name = String.valueOf(activity_submit_name.getText());
        if (TextUtils.isEmpty(name)) {
            CommUtility.ShowMsgShort(context, "请输入业主姓名");
            return;
        }
        String phone = String.valueOf(activity_submit_phone.getText());
        if (TextUtils.isEmpty(phone)) {
            CommUtility.ShowMsgShort(context, "请输入业主联系方式");
            return;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            CommUtility.ShowMsgShort(context, "请输入正确的手机号码！");
            return;
        }
        if (name.length() < 2) {
            CommUtility.ShowMsgShort(context, "请输入有效的业主姓名");
            return;
        }
        // The button is disabled before the message is posted so that repeat taps can't start a
        // second request; both callbacks enable it again.
        common_btn_function.setEnabled(false);
        mhandler.sendEmptyMessage(SUBMIT);
    }

    /**
     * Created when the activity object is built, so it uses the Looper of the thread that
     * constructs the activity.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUBMIT:
                    progressDialog = CommUtility.openProgressDialog(context, progressDialog, "正在提交业主信息，请稍候");
                    String urlString = Constants.JSON_SERVICE_URL + "/user/valid";
                    ValidTO validTO = new ValidTO();
                    validTO.type = 4;
                    validTO.houseId = houseTO.id;
                    // Name and phone are read again from the fields at send time rather than
                    // reused from the values that submit checked.
                    validTO.userName = activity_submit_name.getText().toString();
                    validTO.mobile = activity_submit_phone.getText().toString();

                    // The TypeToken tells DataManager to parse the reply as Model<UserTO>, which
                    // is why onSuccess can cast its Object argument to that type.
                    DataManager.getInst().postHttpRequestJsonType(urlString, DataManager.userEntity.token, validTO, new TypeToken<Model<UserTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object t) {
                            common_btn_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);
                            Model<UserTO> resultEntity = (Model<UserTO>) t;
                            // errCode 0 opens SubmitFinish and keeps this activity on the stack,
                            // and 2 reports an earlier pending review. Any other code is copied
                            // into a Model<ResultEntity> with null data because dealResult takes
                            // that type.
                            switch (resultEntity.errCode) {
                                case 0:
                                    CommUtility.ShowMsgShort(context, "我们将尽快审核，请耐心等待");
                                    KeyboardUtils.hideSoftInput(context);
                                    startActivity(new Intent(context, SubmitFinish.class));
                                    break;
                                case 2:
                                    CommUtility.ShowMsgShort(context, "您之前的验证信息正在审核中，请稍候");
                                    break;
                                default:
                                    Model<ResultEntity> resultEntityModel = new Model<>();
                                    resultEntityModel.errCode = resultEntity.errCode;
                                    resultEntityModel.errMsg = resultEntity.errMsg;
                                    resultEntityModel.data = null;
                                    CommUtility.dealResult(context, resultEntityModel);
                                    break;
                            }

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
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_submit_name_and_phone);
        context = this;
        // The permission check runs before binding and before the service phone is shown.
        CommUtility.verifyCallPhonePermissions(this);
        ButterKnife.bind(this);
        DataManager.activityList.add(this);
        // When modalTO is null, the notice view is neither filled nor hidden, so it keeps its
        // layout state.
        if (DataManager.modalTO != null){
            if (DataManager.modalTO.servicePhone != null){
               String text = "此信息数据来源于物业，不保证正确性;本软件将严格保护您的隐私，不予任何第三方分享;如验证有困难，请拨打客服电话："+DataManager.modalTO.servicePhone;
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
                // The text's only full-width colon comes just before the phone number, so the blue
                // span covers exactly the number. EXCLUSIVE_INCLUSIVE would also colour any text
                // appended at the end.
                builder.setSpan(blueSpan,text.indexOf("：") + 1,text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                validate_service_phone.setText(builder);
            }else {
                validate_service_phone.setVisibility(View.GONE);
            }
        }

        //获取rooms
        houseTO =new HouseTO();
        // DataManager.houseId wins, then a selected house. Otherwise the id comes from roomsList,
        // and floorPosition and roomPosition must be valid indices there or get throws.
        if (DataManager.curHouseTO != null){
            houseTO.id=DataManager.houseId != 0 ? DataManager.houseId : DataManager.curHouseTO.id;
        }else {
            houseTO.id = DataManager.roomsList.get(DataManager.floorPosition).getRooms().get(DataManager.roomPosition).getHouseId();
        }
        // finish() does not end onCreate, so initView below still runs before the activity closes.
        if (houseTO.id==null){
            CommUtility.ShowMsgShort(SubmitNameAndPhone.this, "获取不到用户房屋");
            finish();
        }

        initView();

    }

    /**
     * Needs the fields bound in onCreate; it makes the back controls and skip link visible and
     * sets every label.
     */
    private void initView() {
        //actionbar
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_function.setVisibility(View.VISIBLE);
        title_tv_back.setText("返回");
        title_tv_title.setText("提交业主信息");
        title_tv_function.setText("跳过");

        common_btn_function.setText("提交验证");

    }

    /**
     * Hides the keyboard for the activity passed in but always finishes this activity.
     */
    private void close(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
        this.finish();
    }
}
