/*
 * Collects a visitor pass request from a form, validates it, and posts it as JSON to the
 * "/user/visitor" endpoint. onCreate binds the views, fills the title bar and sets defaults
 * (today's date, no car), while segment-control listeners keep the sex and hascar fields current.
 * Clicks go through OnClick: both submit controls run addPassport, which checks the fields and, if
 * all pass, sends CMD_ADD_PASSPORT to mHandler. The handler disables the submit controls, shows a
 * progress dialog, builds a VisitorTO from the same views and sends it. On success it posts an
 * event and opens PassportDetailActivity; on any error it re-enables the submit controls.
 */
package com.zaltarex.ui.Property;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.TimeUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.AddPassportTO;
import com.zaltarex.bean.CharacterTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.VisitorTO;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class AddPassportActivity extends BaseActivity {


    /**
     * Assigned in onCreate after binding, so the listeners, the handler and the request callbacks
     * can pass this activity as a Context.
     */
    private AddPassportActivity context;
    /**
     * Index of the selected sex segment; when the request is built, 0 becomes "male" and any other
     * index becomes "female".
     */
    private int sex = 0;
    /**
     * Index of the car segment, where 0 means the visitor has a car. initView sets it to 1 to
     * match the preselected segment. Both the plate validation and VisitorTO.hasCar read it.
     */
    private int hascar = 0;
    /**
     * Reused across submissions: it is handed to openProgressDialog on each submit and closed in
     * both request callbacks.
     */
    ProgressDialog progressDialog;
    @BindView(R.id.common_btn_function)
    Button common_btn_function;
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.title_iv_function)
    ImageView title_iv_function;
    @BindView(R.id.property_repair_add_sc_sex)
    SegmentControl property_repair_add_sc_sex;
    @BindView(R.id.property_repair_add_sc_hascar)
    SegmentControl property_repair_add_sc_hascar;
    @BindView(R.id.passport_detail_tv_payer)
    TextView passport_detail_tv_payer;
    @BindView(R.id.passport_detail_tv_visitor_purpose)
    TextView passport_detail_tv_visitor_purpose;
    @BindView(R.id.passport_detail_dt_expire)
    TextView passport_detail_dt_expire;
    @BindView(R.id.passport_detail_et_visitor)
    EditText passport_detail_et_visitor;
    @BindView(R.id.passport_detail_et_visitor_language)
    EditText passport_detail_et_visitor_language;

    @BindView(R.id.passport_detail_et_visitor_carno)
    EditText passport_detail_et_visitor_carno;
    @BindView(R.id.passport_detail_ll_visitor_car)
    LinearLayout passport_detail_ll_visitor_car;
    private int year;
    private int month;
    private int day;


    /**
     * Message code that addPassport sends to mHandler to start a submission.
     */
    private final int CMD_ADD_PASSPORT = 1;


    /**
     * Handles every bound click. The back controls ask for confirmation first, both submit
     * controls share addPassport, and a tap on the main layout only hides the keyboard.
     */
    @OnClick({R.id.add_passport_ll_expire, R.id.title_tv_back, R.id.passport_detail_tv_visitor_purpose, R.id.title_iv_back, R.id.passport_detail_tv_payer, R.id.common_btn_function, R.id.title_tv_function, R.id.add_passport_ll_main})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.title_tv_back:
            case R.id.title_iv_back:
                close(this);
                break;
            case R.id.common_btn_function:
            case R.id.title_tv_function:
                addPassport();
                break;

            case R.id.add_passport_ll_main:
                KeyboardUtils.hideSoftInput(this);
                break;

            case R.id.passport_detail_tv_payer:
                // The chosen text is compared later against the first entry to set billingType, so
                // renaming these labels changes the billing mapping.
                final String[] payerItems = new String[]{"访客自行付款", "业主（我）付款"};
                final ActionSheetDialog payerDialog = new ActionSheetDialog(this, payerItems, null);
                payerDialog.isTitleShow(false).show();
                payerDialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        passport_detail_tv_payer.setText(payerItems[position]);
                        payerDialog.dismiss();
                    }
                });
                break;

            case R.id.passport_detail_tv_visitor_purpose:
                // The chosen text is sent as the visitor's purpose exactly as shown.
                final String[] stringItems = new String[]{"走亲访友", "维修装修", "家政保洁", "外卖派送", "其他"};
                final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
                dialog.isTitleShow(false).show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        passport_detail_tv_visitor_purpose.setText(stringItems[position]);
                        dialog.dismiss();
                    }
                });
                break;


            case R.id.add_passport_ll_expire:

                // Date-only picker limited to this year and next, opening on today.
                TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
                // 控制时间范围
                Calendar calendar = Calendar.getInstance();
                pvTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);

                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setCancelable(true);
                //时间选择后回调
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // This format must match the date prefix that addPassport and the handler
                        // parse after appending " 23:59:59".
                        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");

                        passport_detail_dt_expire.setText(dateformat.format(date));
                    }
                });
                pvTime.show();

                break;

        }
    }

    /**
     * Checks the fields in this order: name, purpose, plate (only with a car), date. The first
     * failure shows a toast and returns, so at most one message appears per tap. It only reads the
     * views; mHandler builds the request later from the same views.
     */
    private void addPassport() {
        final String visitorName = String.valueOf(passport_detail_et_visitor.getText());
        if (TextUtils.isEmpty(visitorName)) {
            CommUtility.ShowMsgShort(context, "请输入来访者姓名");
            return;
        } else {
            CharacterTO characterTO = CommUtility.getCharacter(visitorName);
            // The length rule applies only when getCharacter marks the name as Chinese. For
            // example, a three-character Chinese name passes and a one-character one is rejected,
            // while other names skip the check.
            if (characterTO.isChines && (visitorName.length() < 2 || visitorName.length() > 4)) {
                CommUtility.ShowMsgShort(AddPassportActivity.this, "请输入2-4个汉字姓名");
                return;
            }
        }

        final String purpose = String.valueOf(passport_detail_tv_visitor_purpose.getText());
        if (TextUtils.isEmpty(purpose)) {
            CommUtility.ShowMsgShort(context, "请输入来访者目的");
            return;
        }

        if (hascar == 0) {
            // Upper-cased before validation, just as the value that is sent, so plates typed in
            // lower case are accepted.
            final String cardNo = String.valueOf(passport_detail_et_visitor_carno.getText()).toUpperCase();
            if (TextUtils.isEmpty(cardNo)) {
                CommUtility.ShowMsgShort(context, "请输入车牌号");
                return;
            }
            if (!CommUtility.validCarNO(cardNo)) {
                CommUtility.ShowMsgShort(context, "请输入正确的车牌号");
                return;
            }
        }
        String visitTime = String.valueOf(passport_detail_dt_expire.getText());

        if (TextUtils.isEmpty(visitTime)) {
            CommUtility.ShowMsgShort(context, "请输入来访日期");
            return;
        } else {

            // The chosen day stays valid until its last second, so today passes. For example,
            // picking today at 15:00 gives today 23:59:59, which is still later than now, while
            // yesterday's date fails.
            String fullVisitTime = visitTime + " 23:59:59";
            long timeInitMillis = TimeUtils.string2Milliseconds(fullVisitTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

            if (timeInitMillis < System.currentTimeMillis()) {
                CommUtility.ShowMsgShort(context, "请正确输入来访日期,来访日期不能早于当天");
                return;
            }
        }
        // Submission runs through mHandler's message queue instead of building the request here.
        mHandler.sendEmptyMessage(CMD_ADD_PASSPORT);
    }

    /**
     * Only the positive button hides the keyboard and finishes the activity; the negative button
     * just dismisses the dialog and keeps the form as it is.
     */
    private void close(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定放弃申请吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                KeyboardUtils.hideSoftInput(activity);
                AddPassportActivity.this.finish();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_passport);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout; the title and view setup below need these fields to be set.
        ButterKnife.bind(this);
        context = this;
        common_btn_function.setText("提交申请");
        initTitlebar();
        initView();
    }


    private void initTitlebar() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("返回");
        title_tv_title.setText("申请通行证");
        title_tv_function.setVisibility(View.VISIBLE);
        title_tv_function.setText("提交");
    }


    private void initView() {
        // Defaults the date to today, which passes the not-before-today check until midnight.
        passport_detail_dt_expire.setText(TimeUtils.milliseconds2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd")));
        property_repair_add_sc_sex.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                sex = index;
            }
        });

        // Preselects the second segment (no car) and sets hascar to match, because the listener
        // fires only on clicks.
        property_repair_add_sc_hascar.setSelectedIndex(1);
        hascar = 1;
        property_repair_add_sc_hascar.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSegmentControlClick(int index) {
                hascar = index;
                // Choosing "has car" shows the plate row, pre-fills a plate prefix, puts the
                // cursor after it and opens the keyboard. Any other choice hides the row but
                // leaves its text in place.
                if (index == 0) {
                    passport_detail_ll_visitor_car.setVisibility(View.VISIBLE);
                    String cardFlag = "鲁B";
                    passport_detail_et_visitor_carno.setText(cardFlag);
                    passport_detail_et_visitor_carno.setSelection(cardFlag.length());
                    passport_detail_et_visitor_carno.setFocusable(true);
                    passport_detail_et_visitor_carno.setFocusableInTouchMode(true);
                    passport_detail_et_visitor_carno.requestFocus();

                    InputMethodManager inputManager =
                            (InputMethodManager) passport_detail_et_visitor_carno.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(passport_detail_et_visitor_carno, 0);
                } else {
                    passport_detail_ll_visitor_car.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Handles CMD_ADD_PASSPORT by disabling both submit controls, which blocks duplicate
     * submissions, and then building and posting the request. Every callback closes the progress
     * dialog, and every path except success re-enables the controls.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_ADD_PASSPORT:
                    common_btn_function.setEnabled(false);
                    title_tv_function.setEnabled(false);
                    progressDialog = CommUtility.openProgressDialog(context, progressDialog, getResources().getString(R.string.add_visitor_waiting));

                    String urlString = Constants.JSON_SERVICE_URL + "/user/visitor";

                    VisitorTO visitorTO = new VisitorTO();


                    String visitor = String.valueOf(passport_detail_et_visitor.getText());
                    visitorTO.name = visitor;

                    visitorTO.sex = sex == 0 ? "male" : "female";

                    // billingType is 2 when the label equals the first payer option and 1 for any
                    // other text.
                    visitorTO.billingType = String.valueOf(passport_detail_tv_payer.getText()).equals("访客自行付款") ? (byte) 2 : (byte) 1;

                    final String purpose = String.valueOf(passport_detail_tv_visitor_purpose.getText());
                    visitorTO.purpose = purpose;
                    visitorTO.ledMessage = String.valueOf(passport_detail_et_visitor_language.getText());
                    visitorTO.hasCar = hascar == 0;
                    // carId is taken from the field whatever hasCar is, so with no car it carries
                    // whatever text the hidden field holds.
                    String cardNo = String.valueOf(passport_detail_et_visitor_carno.getText()).toUpperCase();
                    visitorTO.carId = cardNo;
                    // Uses the same end-of-day expiry as the validation, parsed with TimeUtils'
                    // default-format overload.
                    String expire = passport_detail_dt_expire.getText() + " 23:59:59";
                    visitorTO.expireTime = TimeUtils.string2Milliseconds(expire);

                    // The response is parsed as Model<VisitorTO>; the callback receives it as an
                    // Object and casts it back.
                    DataManager.getInst().postHttpRequestJsonType(urlString, DataManager.userEntity.token, visitorTO, new TypeToken<Model<VisitorTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            CommUtility.closeProgressDialog(progressDialog);
                            Model<VisitorTO> resultEntity = (Model<VisitorTO>) o;

                            // errCode 0 means success. Any other code is rewrapped as a
                            // Model<ResultEntity> with null data so the shared dealResult can
                            // report it.
                            switch (resultEntity.errCode) {
                                case 0:
                                    CommUtility.ShowMsgShort(context, "申请成功");
                                    KeyboardUtils.hideSoftInput(context);
                                    // Notifies subscribers with an AddPassportTO event, then opens
                                    // the detail screen with the returned visitor as JSON under
                                    // "visitor" and closes this form.
                                    EventBus.getDefault().post(new ParamEvent<AddPassportTO>(new AddPassportTO()));
                                    Intent intent = new Intent(context, PassportDetailActivity.class);
                                    intent.putExtra("visitor", new Gson().toJson(resultEntity.data));
                                    startActivity(intent);
                                    finish();
                                    break;
                                default:
                                    common_btn_function.setEnabled(true);
                                    title_tv_function.setEnabled(true);
                                    Model<ResultEntity> result = new Model<>();
                                    result.errCode = resultEntity.errCode;
                                    result.errMsg = resultEntity.errMsg;
                                    result.data = null;
                                    CommUtility.dealResult(context, result);
                                    break;
                            }

                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            common_btn_function.setEnabled(true);
                            title_tv_function.setEnabled(true);
                            // Network-level failure: the controls are re-enabled so the user can
                            // retry with the same form.
                            Log.e("AddPassport", "onFailure: " + error.msg);
                            CommUtility.closeProgressDialog(progressDialog);
                            CommUtility.ShowMsgShort(context, "申请失败,请重试");
                        }
                    });


                    break;
            }
        }
    };


    /**
     * On a press, hides the keyboard when isShouldHideInput reports it, then dispatches normally.
     * Other events go to the window first and fall back to onTouchEvent, the same steps the
     * default Activity dispatch takes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


}
