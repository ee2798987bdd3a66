/*
 * Shows a form for one income entry that either creates a new record or, when launched with a JSON
 * record in the "addIncome" extra, shows that record for editing or deletion. onCreate picks the
 * mode, initTitle and initView fill the title bar and fields, and onClick routes taps. addIncome
 * checks the amount, date and item, then posts a command to mHandler. mHandler builds the request
 * and sends it through DataManager with the user token; on success it posts a FinanceOpTO event on
 * EventBus and closes the screen. Whether financeViewTO is null is the mode flag that every step
 * reads.
 */
package com.zaltarex.ui.Residence;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.TimeUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.FinanceItemTO;
import com.zaltarex.bean.FinanceOpTO;
import com.zaltarex.bean.FinanceTO;
import com.zaltarex.bean.FinanceViewTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class AddIncomeActivity extends BaseActivity {

    /**
     * Message codes for mHandler; each selects one request type and is sent only from onClick or
     * addIncome.
     */
    private static final int CMD_ADD_INCOME = 1;
    private static final int CMD_UPDATE_INCOME = 2;
    private static final int CMD_DELETE_INCOME = 3;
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
    @BindView(R.id.add_income_et_note)
    EditText add_income_et_note;
    @BindView(R.id.add_income_et_money)
    EditText add_income_et_money;
    @BindView(R.id.add_income_tv_date)
    TextView add_income_tv_date;
    @BindView(R.id.add_income_tv_item)
    TextView add_income_tv_item;
    /**
     * Same object as this, kept so anonymous listeners and DataManager callbacks can pass it to
     * toasts and dialogs.
     */
    private AddIncomeActivity context;
    /**
     * Record parsed from the launch extra; null means add mode, non-null means detail/edit mode
     * and supplies the id for update and delete.
     */
    private FinanceViewTO financeViewTO;
    /**
     * Body of the latest add or update request; rebuilt for each request and also used as the
     * event payload on success.
     */
    private FinanceTO financeTO;
    /**
     * Categories from CommUtility; stringItems holds their names at the same indices, and the
     * chosen name is mapped back to a category id when a request is built.
     */
    private ArrayList<FinanceItemTO> arrayList;
    private String[] stringItems;

    @OnClick({R.id.title_iv_back, R.id.title_tv_back, R.id.title_tv_function, R.id.common_btn_function, R.id.add_income_tv_date, R.id.add_income_tv_item})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                finish();
                break;
            // In add mode the title action submits like the bottom button; in detail mode it sends
            // a delete for the shown record without any form validation.
            case R.id.title_tv_function:
                if (financeViewTO == null) {
                    addIncome();
                } else {
                    mHandler.sendEmptyMessage(CMD_DELETE_INCOME);
                }
                break;
            case R.id.common_btn_function:
                addIncome();
                break;
            case R.id.add_income_tv_date:
                // The picker opens on today, not on the date already shown in the field.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so picking the first month gives 0 and is
                        // shown as 1; month and day are not zero-padded.
                        add_income_tv_date.setText(String.valueOf(year) + "-" + String.valueOf((monthOfYear + 1)) + "-" + String.valueOf(dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                        .get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.add_income_tv_item:
                // Positions in the sheet match stringItems indices, so the clicked position picks
                // the name directly.
                ActionSheetDialog dialog = new ActionSheetDialog(AddIncomeActivity.this, stringItems, null);
                dialog.isTitleShow(false).show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        add_income_tv_item.setText(stringItems[position]);
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Validates the form and queues an add or update; on any failed check it shows a short prompt
     * and returns without sending anything.
     */
    private void addIncome() {
        String memo = String.valueOf(add_income_et_note.getText());
        String money = String.valueOf(add_income_et_money.getText());
        // An empty amount becomes "0" so it falls into the same rejection below as unparsable
        // text.
        if (TextUtils.isEmpty(money)) {
            money = "0";
        }
        float mon;
        try {
            mon = Float.parseFloat(money);
        } catch (NumberFormatException e) {
            mon = 0;
        }
        // Rejects zero, negatives and anything below 0.0001; for example "abc" fails to parse,
        // becomes 0 and is refused here. Because the same text parsed here, the handler can parse
        // it again without catching.
        if (mon < 0.0001) {
            CommUtility.ShowMsgShort(context, "请输入收入金额");
            return;
        }
        String date = String.valueOf(add_income_tv_date.getText());
        if (TextUtils.isEmpty(date)) {
            CommUtility.ShowMsgShort(context, "请输入收入日期");
            return;
        }
        String item = String.valueOf(add_income_tv_item.getText());
        if (TextUtils.isEmpty(item)) {
            CommUtility.ShowMsgShort(context, "请选择收入项目");
        } else {
            // The request is not sent here but queued as a message, so it runs in a later pass of
            // the handler's looper.
            if (financeViewTO == null) {
                mHandler.sendEmptyMessage(CMD_ADD_INCOME);
            } else {
                mHandler.sendEmptyMessage(CMD_UPDATE_INCOME);
            }
        }
    }

    /**
     * 添加、修改、删除收入
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs the activity.
        // Each case disables the control that started it, sends one request, and re-enables it in
        // both callbacks so repeated taps cannot send a second request while one is pending.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CMD_ADD_INCOME: {
                    common_btn_function.setEnabled(false);
                    title_tv_function.setEnabled(false);
                    String urlString = Constants.JSON_SERVICE_URL + "/user/ywh/finance";
                    financeTO = new FinanceTO();
                    String memo = String.valueOf(add_income_et_note.getText());
                    float money = Float.parseFloat(String.valueOf(add_income_et_money.getText()));
                    // Appending 23:59:59 stores the event at the last second of the chosen day,
                    // parsed in the device's default time zone.
                    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long date = TimeUtils.string2Milliseconds(add_income_tv_date.getText() + " 23:59:59", mSimpleDateFormat);
                    // The category id is looked up by the displayed name, so it depends on that
                    // name matching an entry in arrayList.
                    int categoryId = CommUtility.getFinanceCategory(arrayList, String.valueOf(add_income_tv_item.getText()));
                    financeTO.memo = memo;
                    financeTO.money = money;
                    financeTO.eventTime = date;
                    financeTO.financeCategoryId = categoryId;
                    // POST to the finance endpoint with the user token; the response is parsed
                    // into ResultEntity.
                    DataManager.getInst().postHttpRequestJsonClass(urlString, DataManager.userEntity.token, financeTO, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            ResultEntity resultEntity = (ResultEntity) o;
                            common_btn_function.setEnabled(true);
                            title_tv_function.setEnabled(true);
                            // Code 0 is success; any other code is wrapped in a Model and handed
                            // to CommUtility.dealResult.
                            switch (resultEntity.code) {
                                case 0://操作成功
                                    CommUtility.ShowMsgShort(context, "增加收入成功");
                                    FinanceOpTO<FinanceTO> financeOpTO1 = new FinanceOpTO<>();
                                    // Category 1 marks an added record; update uses 2 and delete
                                    // 3, so listeners can tell the operations apart.
                                    financeOpTO1.category = 1;
                                    financeOpTO1.data = financeTO;
                                    EventBus.getDefault().post(new ParamEvent<>(financeOpTO1));
                                    finish();
                                    break;
                                default: {
                                    Model<ResultEntity> model = new Model<>();
                                    model.errCode = resultEntity.code;
                                    model.errMsg = resultEntity.message;
                                    model.data = resultEntity;
                                    CommUtility.dealResult(context, model);
                                }
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            //弹出Toast
                            common_btn_function.setEnabled(true);
                            title_tv_function.setEnabled(true);
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                }
                break;
                // Same body as the add case plus the existing id, sent with PUT; only the bottom
                // button is disabled here.
                case CMD_UPDATE_INCOME: {
                    common_btn_function.setEnabled(false);
                    String urlString = Constants.JSON_SERVICE_URL + "/user/ywh/finance";
                    financeTO = new FinanceTO();
                    String memo = String.valueOf(add_income_et_note.getText());
                    float money = Float.parseFloat(String.valueOf(add_income_et_money.getText()));
                    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long date = TimeUtils.string2Milliseconds(add_income_tv_date.getText() + " 23:59:59", mSimpleDateFormat);
                    int categoryId = CommUtility.getFinanceCategory(arrayList, String.valueOf(add_income_tv_item.getText()));
                    // The id from the shown record tells the server which entry to replace.
                    financeTO.id = financeViewTO.id;
                    financeTO.memo = memo;
                    financeTO.money = money;
                    financeTO.eventTime = date;
                    financeTO.financeCategoryId = categoryId;

                    DataManager.getInst().putHttpRequestJsonClass(urlString, DataManager.userEntity.token, financeTO, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            ResultEntity resultEntity = (ResultEntity) o;
                            common_btn_function.setEnabled(true);
                            switch (resultEntity.code) {
                                case 0: {//操作成功
                                    CommUtility.ShowMsgShort(context, "修改收入成功");
                                    FinanceOpTO<FinanceTO> financeOpTO1 = new FinanceOpTO<>();
                                    // Category 2 marks an update; listeners receive the new field
                                    // values, not the old record.
                                    financeOpTO1.category = 2;
                                    financeOpTO1.data = financeTO;
                                    EventBus.getDefault().post(new ParamEvent<>(financeOpTO1));
                                    finish();
                                }
                                break;
                                default: {
                                    Model<ResultEntity> model = new Model<>();
                                    model.errCode = resultEntity.code;
                                    model.errMsg = resultEntity.message;
                                    model.data = resultEntity;
                                    CommUtility.dealResult(context, model);
                                }
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            //弹出Toast
                            common_btn_function.setEnabled(true);
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                }
                break;
                case CMD_DELETE_INCOME: {
                    title_tv_function.setEnabled(false);
                    // The record id goes in the path and no request body is sent.
                    String urlString = Constants.JSON_SERVICE_URL + "/user/ywh/finance/" + financeViewTO.id + "/delete";
                    DataManager.getInst().deleteHttpRequestJsonClass(urlString, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            ResultEntity resultEntity = (ResultEntity) o;
                            title_tv_function.setEnabled(true);
                            switch (resultEntity.code) {
                                case 0: {//操作成功
                                    CommUtility.ShowMsgShort(context, "删除收入成功");
                                    FinanceOpTO<FinanceTO> financeOpTO1 = new FinanceOpTO<>();
                                    // Category 3 carries no data, so listeners only learn that a
                                    // deletion happened.
                                    financeOpTO1.category = 3;
                                    EventBus.getDefault().post(new ParamEvent<>(financeOpTO1));
                                    finish();
                                }
                                break;
                                default: {
                                    Model<ResultEntity> model = new Model<>();
                                    model.errCode = resultEntity.code;
                                    model.errMsg = resultEntity.message;
                                    model.data = resultEntity;
                                    CommUtility.dealResult(context, model);
                                }
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            //弹出Toast
                            title_tv_function.setEnabled(true);
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                }
                break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_income);
        context = this;
        ButterKnife.bind(this);
        // A non-empty JSON extra switches the screen to detail/edit mode.
        String finance = getIntent().getStringExtra("addIncome");
        if (!TextUtils.isEmpty(finance)) {
            financeViewTO = new Gson().fromJson(finance, FinanceViewTO.class);
        }
        // Views are bound and financeViewTO parsed before these run, because both read the bound
        // views and branch on the mode.
        initTitle();
        initView();
    }

    private void initTitle() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("取消");
        if (financeViewTO == null) {
            title_tv_title.setText("添加收入项");
            title_tv_function.setVisibility(View.VISIBLE);
            title_tv_function.setText("添加");
        } else {
            title_tv_title.setText("详情");
            // The delete action is shown only when the permission list contains "delFinance";
            // otherwise its visibility stays as the layout sets it.
            if (DataManager.userPermissionTO != null && DataManager.userPermissionTO.permissions != null && DataManager.userPermissionTO.permissions.contains("delFinance")) {
                title_tv_function.setVisibility(View.VISIBLE);
                title_tv_function.setText("删除");
            }
            // Hides the note field and submit button only when permission data exists and lacks
            // "updateFinance"; when permission data is missing, editing stays available.
            if (DataManager.userPermissionTO != null && DataManager.userPermissionTO.permissions != null && !DataManager.userPermissionTO.permissions.contains("updateFinance")) {
                add_income_et_note.setVisibility(View.GONE);
                common_btn_function.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        // Builds the action-sheet labels in arrayList order so one sheet position indexes both
        // arrays.
        arrayList = CommUtility.getFinanceItem(CommUtility.getFinanceAllItem(), 0);
        int nums = arrayList.size();
        stringItems = new String[nums];
        for (int i = 0; i < nums; i++) {
            stringItems[i] = arrayList.get(i).name;
        }
        if (financeViewTO == null) {
            common_btn_function.setText("添加收入项");
            add_income_tv_date.setText(TimeUtils.milliseconds2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd")));
            // Add mode preselects the first category and today's date, so only the amount must be
            // typed before submitting.
            add_income_tv_item.setText(stringItems[0]);
        } else {
            common_btn_function.setText("提交修改");
            add_income_et_note.setText(financeViewTO.memo);
            add_income_tv_item.setText(financeViewTO.categoryName);
            // Shows only the day part of the stored time; the time of day is dropped and set to
            // 23:59:59 again on submit.
            add_income_tv_date.setText(TimeUtils.milliseconds2String(financeViewTO.eventTime, new SimpleDateFormat("yyyy-MM-dd")));
            add_income_et_money.setText(String.valueOf(financeViewTO.money));
        }
        // Puts the cursor after any existing amount so typing continues from the end.
        String memo = String.valueOf(add_income_et_money.getText());
        add_income_et_money.setSelection(memo.length());
    }

    /**
     * 触摸屏幕其他位置隐藏键盘⌨️
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, hides the keyboard when CommUtility.isShouldHideInput approves for the
        // focused view, then dispatches the event normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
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
}
