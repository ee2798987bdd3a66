/*
 * Lets the user add a new expense, or view, edit and delete an existing one, and syncs the change
 * with the server. onCreate picks the mode: an optional JSON extra parsed into financeViewTO
 * switches from add to detail, and initTitle and initView set up the header, permissions and form
 * from it. Clicks go through onClick, and addIncome checks the form and posts a command code to
 * mHandler. handleMessage builds the request and disables the relevant controls until DataManager
 * calls back. On result code 0 it posts a ParamEvent on EventBus and closes the screen; other
 * codes go to CommUtility.dealResult, and network failures are shown as a short message.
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

/**
 * 添加支出页面
 */

public class AddExpandActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous callbacks and listeners can pass it as a Context for
     * messages and dialogs.
     */
    private AddExpandActivity context;
    /**
     * Body of the latest add or update request; it is rebuilt before each send and read again by
     * the success callback, which puts it in the posted event.
     */
    private FinanceTO financeTO;

    /**
     * Filled in initView; passed with the chosen item name to CommUtility to get the category id
     * sent to the server.
     */
    private ArrayList<FinanceItemTO> arrayList; // 支出类账目项目
    /**
     * Parallel to arrayList: stringItems[i] is the name of arrayList.get(i), so a position picked
     * in the action sheet indexes straight into it.
     */
    private String[] stringItems; // 账目项目文字
    /**
     * Null in add mode; set from the intent extra when an existing record is shown, and its id is
     * the target of update and delete.
     */
    private FinanceViewTO financeViewTO;


    @BindView(R.id.title_iv_back) ImageView title_iv_back; // 返回图片
    @BindView(R.id.title_tv_back) TextView title_tv_back; // 取消文字
    @BindView(R.id.title_tv_title) TextView title_tv_title; // 标题
    @BindView(R.id.title_tv_function) TextView title_tv_function; // 功能
    @BindView(R.id.common_btn_function) Button common_btn_function; // 功能按钮下方
    @BindView(R.id.add_expand_et_note) EditText add_expand_et_note; // 备注
    @BindView(R.id.add_expand_et_money) EditText add_expand_et_money; // 支出金额
    @BindView(R.id.add_expand_tv_date) TextView add_expand_tv_date; // 支出日期
    @BindView(R.id.add_expand_tv_item) TextView add_expand_tv_item; // 支出项目

    /**
     * Message codes for mHandler; each one selects a single server request in handleMessage.
     */
    private static final int CMD_ADD_EXPAND = 1;
    private static final int CMD_UPDATE_EXPAND = 2;
    private static final int CMD_DELETE_EXPAND = 3;

    /**
     * Created with no Looper argument, so it runs commands on the thread that builds the activity;
     * onClick and addIncome only enqueue a code, and all request building happens here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CMD_ADD_EXPAND:
                    // Both submit controls stay disabled until a callback answers, so a second tap
                    // cannot send a duplicate add; both callbacks enable them again.
                    common_btn_function.setEnabled(false);
                    title_tv_function.setEnabled(false);
                    final String urlStringAddExpand = Constants.JSON_SERVICE_URL + "/user/ywh/finance";
                    financeTO = new FinanceTO();
                    String addExpandStrMemo = String.valueOf(add_expand_et_note.getText());
                    // parseFloat cannot fail here, because addIncome only sends this code after
                    // parsing the same text to a value of at least 0.0001.
                    float addExpandfloatMoney = Float.parseFloat(String.valueOf(add_expand_et_money.getText()));
                    // The picker stores only a date, so " 23:59:59" pins the event to the last
                    // second of that day in the default time zone; the pattern also reads the
                    // picker's unpadded month and day.
                    long addExpandLongTime = TimeUtils.string2Milliseconds(add_expand_tv_date.getText() + " 23:59:59", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                    int addExpandCategoryId = CommUtility.getFinanceCategory(arrayList, String.valueOf(add_expand_tv_item.getText()));
                    financeTO.memo = addExpandStrMemo;
                    financeTO.money = addExpandfloatMoney;
                    financeTO.eventTime = addExpandLongTime;
                    financeTO.financeCategoryId = addExpandCategoryId;
                    // POST sends the new record with the logged-in user's token, and the response
                    // is parsed into ResultEntity.
                    DataManager.getInst().postHttpRequestJsonClass(urlStringAddExpand, DataManager.userEntity.token, financeTO, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object entityObj) {
                            ResultEntity entity = (ResultEntity) entityObj;
                            common_btn_function.setEnabled(true);
                            title_tv_function.setEnabled(true);
                            // Code 0 means success; any other code is wrapped in a Model with its
                            // code and message and passed to CommUtility.dealResult, and the
                            // screen stays open.
                            switch (entity.code) {
                                case 0:
                                    CommUtility.ShowMsgShort(context, "增加支出成功");
                                    FinanceOpTO<FinanceTO> financeOpTO = new FinanceOpTO<>();
                                    // Add and update both post category 5 with the saved record,
                                    // so subscribers get the same shape either way; finish() runs
                                    // only after the event has been posted.
                                    financeOpTO.category = 5;
                                    financeOpTO.data = financeTO;
                                    EventBus.getDefault().post(new ParamEvent(financeOpTO));
                                    finish();
                                    break;
                                default:
                                    Model<ResultEntity> model = new Model<>();
                                    model.errCode = entity.code;
                                    model.errMsg = entity.message;
                                    model.data = entity;
                                    CommUtility.dealResult(context, model);
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity errorEntity) {
                            common_btn_function.setEnabled(true);
                            title_tv_function.setEnabled(true);
                            CommUtility.ShowMsgShort(context, errorEntity.msg);
                        }
                    });
                    break;
                case CMD_UPDATE_EXPAND:
                    // Only the bottom button is disabled here; in detail mode the header control
                    // is the delete action, not a submit.
                    common_btn_function.setEnabled(false);
                    final String urlStringUpdateExpand = Constants.JSON_SERVICE_URL + "/user/ywh/finance";
                    financeTO = new FinanceTO();
                    String updateExpandStrMemo = String.valueOf(add_expand_et_note.getText());
                    float updateExpandfloatMoney = Float.parseFloat(String.valueOf(add_expand_et_money.getText()));
                    long updateExpandLongTime = TimeUtils.string2Milliseconds(add_expand_tv_date.getText() + " 23:59:59", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                    int updateExpandCategoryId = CommUtility.getFinanceCategory(arrayList, String.valueOf(add_expand_tv_item.getText()));
                    // The existing record's id goes in the body; the URL is the same as for add,
                    // and the PUT verb marks the request as an update.
                    financeTO.id = financeViewTO.id;
                    financeTO.memo = updateExpandStrMemo;
                    financeTO.money = updateExpandfloatMoney;
                    financeTO.eventTime = updateExpandLongTime;
                    financeTO.financeCategoryId = updateExpandCategoryId;
                    DataManager.getInst().putHttpRequestJsonClass(urlStringUpdateExpand, DataManager.userEntity.token, financeTO, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object entityObj) {
                            ResultEntity entity = (ResultEntity) entityObj;
                            common_btn_function.setEnabled(true);
                            switch (entity.code) {
                                case 0:
                                    CommUtility.ShowMsgShort(context, "修改支出成功");
                                    FinanceOpTO<FinanceTO> financeOpTO = new FinanceOpTO<>();
                                    financeOpTO.category = 5;
                                    financeOpTO.data = financeTO;
                                    EventBus.getDefault().post(new ParamEvent(financeOpTO));
                                    finish();
                                    break;
                                default:
                                    Model<ResultEntity> model = new Model<>();
                                    model.errCode = entity.code;
                                    model.errMsg = entity.message;
                                    model.data = entity;
                                    CommUtility.dealResult(context, model);
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity errorEntity) {
                            common_btn_function.setEnabled(true);
                            CommUtility.ShowMsgShort(context, errorEntity.msg);
                        }
                    });
                    break;
                case CMD_DELETE_EXPAND:
                    // Delete reads no form fields and skips addIncome's checks; only the header
                    // control is disabled while it runs.
                    title_tv_function.setEnabled(false);
                    // The id goes into the path, e.g. id 42 gives .../user/ywh/finance/42/delete.
                    final String urlStringDeleteExpand = Constants.JSON_SERVICE_URL + "/user/ywh/finance/" + financeViewTO.id + "/delete";
                    DataManager.getInst().deleteHttpRequestJsonClass(urlStringDeleteExpand, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object entityObj) {
                            ResultEntity entity = (ResultEntity) entityObj;
                            title_tv_function.setEnabled(true);
                            switch (entity.code) {
                                case 0:
                                    CommUtility.ShowMsgShort(context, "删除支出成功");
                                    FinanceOpTO<FinanceTO> financeOpTO = new FinanceOpTO<>();
                                    // Category 6 is posted with no data, unlike add and update,
                                    // which carry the record.
                                    financeOpTO.category = 6;
                                    EventBus.getDefault().post(new ParamEvent(financeOpTO));
                                    finish();
                                    break;
                                default:
                                    Model<ResultEntity> model = new Model<>();
                                    model.errCode = entity.code;
                                    model.errMsg = entity.message;
                                    model.data = entity;
                                    CommUtility.dealResult(context, model);
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity errorEntity) {
                            title_tv_function.setEnabled(true);
                            CommUtility.ShowMsgShort(context, errorEntity.msg);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One handler for every bound clickable view; title_tv_function means add in add mode and
     * delete in detail mode, matching the labels set in initTitle.
     */
    @OnClick({R.id.title_iv_back, R.id.title_tv_back, R.id.title_tv_function, R.id.common_btn_function, R.id.add_expand_tv_date, R.id.add_expand_tv_item})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back: // 返回
                finish();
                break;
            case R.id.title_tv_function: // 功能
                if (financeViewTO == null) {
                    addIncome();
                } else {
                    // Sends the delete command at once, with no check of the form.
                    mHandler.sendEmptyMessage(CMD_DELETE_EXPAND);
                }
                break;
            case R.id.common_btn_function: // 提交支出
                addIncome();
                break;
            case R.id.add_expand_tv_date:
                //使用Calendar类
                Calendar c = Calendar.getInstance();
                //创建一个DatePickerDialog对话框实例，并将它显示出来
                DatePickerDialog dialog = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
                    // monthOfYear is zero-based, hence the +1; fields are not zero-padded, so a
                    // month index of 2 and a day of 5 give a month shown as 3 and a day shown as
                    // 5.
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        //调用setText()方法更新文本框的显示
                        add_expand_tv_date.setText(String.valueOf(year) + "-" + String.valueOf(monthOfYear+1) + "-" + String.valueOf(dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // The picker always opens on today's date, not on the date already in the field.
                dialog.show();
                break;
            case R.id.add_expand_tv_item:
                // Item list in an action sheet with no title; the listener is attached after
                // show(), and the picked position indexes stringItems directly.
                final ActionSheetDialog dialogItem = new ActionSheetDialog(this, stringItems, null);
                dialogItem.isTitleShow(false).show();
                dialogItem.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        add_expand_tv_item.setText(stringItems[position]);
                        dialogItem.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * 校验输入后添加或修改支出
     */
    private void addIncome() {
        String moneyStr = String.valueOf(add_expand_et_money.getText());
        // Empty text becomes "0", and unparsable text falls back to 0, so both reach the amount
        // check below and are rejected there instead of throwing.
        if (TextUtils.isEmpty(moneyStr)) {
            moneyStr = "0";
        }
        float money;
        try {
            money = Float.parseFloat(moneyStr);
        } catch (NumberFormatException e) {
            money = 0;
        }
        // The 0.0001 threshold rejects zero, negative and tiny amounts: "0", "-3" and "0.00001"
        // all stop here, while "0.01" passes.
        if (money < 0.0001) {
            CommUtility.ShowMsgShort(context, "请输入支出金额");
            return;
        }
        String date = String.valueOf(add_expand_tv_date.getText());
        if (TextUtils.isEmpty(date)) {
            CommUtility.ShowMsgShort(context, "请输入支出日期");
            return;
        }
        String item = String.valueOf(add_expand_tv_item.getText());
        if (TextUtils.isEmpty(item)) {
            CommUtility.ShowMsgShort(context, "请选择支出项目");
            return;
        }
        // Same null test as initTitle and initView, so an existing record is always updated and
        // never added again.
        if (financeViewTO == null) {
            mHandler.sendEmptyMessage(CMD_ADD_EXPAND);
        } else {
            mHandler.sendEmptyMessage(CMD_UPDATE_EXPAND);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);
        setContentView(R.layout.activity_add_expand);
        context = this;
        // Binding has to follow setContentView so that the views exist to be found.
        ButterKnife.bind(this);
        // The optional "addIncome" extra holds a FinanceViewTO as JSON; it must be parsed before
        // initTitle and initView, which both branch on financeViewTO.
        String addIncome = getIntent().getStringExtra("addIncome");
        if (!TextUtils.isEmpty(addIncome)) {
            financeViewTO = new Gson().fromJson(addIncome, FinanceViewTO.class);
        }
        initTitle();
        initView();
    }

    /**
     * Sets the header text and, in detail mode, applies permissions: the delete label appears only
     * with "delFinance", and without "updateFinance" the note field and submit button are hidden.
     * With no permission data loaded, neither check passes, so the form stays editable and the
     * delete label is not set.
     */
    private void initTitle() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("取消");
        if (financeViewTO == null) {
            title_tv_title.setText("添加支出项");
            title_tv_function.setVisibility(View.VISIBLE);
            title_tv_function.setText("添加");
        } else {
            title_tv_title.setText("详情");
            if (DataManager.userPermissionTO != null && DataManager.userPermissionTO.permissions != null
                    && DataManager.userPermissionTO.permissions.contains("delFinance")) {
                title_tv_function.setVisibility(View.VISIBLE);
                title_tv_function.setText("删除");
            }
            if (DataManager.userPermissionTO != null && DataManager.userPermissionTO.permissions != null
                    && !DataManager.userPermissionTO.permissions.contains("updateFinance")) {
                add_expand_et_note.setVisibility(View.GONE);
                common_btn_function.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the expense items and fills the form: a new record defaults to today and the first
     * item, so the item list must not be empty; an existing record shows its memo, item name, date
     * and amount, e.g. money 12.5 appears as "12.5".
     */
    private void initView() {
        arrayList = CommUtility.getFinanceItem(CommUtility.getFinanceAllItem(), 1);
        int nums = arrayList.size();
        stringItems = new String[nums];
        for (int i=0;i<nums;i++) {
            stringItems[i] = arrayList.get(i).name;
        }
        if (financeViewTO == null) {
            common_btn_function.setText("添加支出项");
            add_expand_tv_date.setText(TimeUtils.milliseconds2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd")));
            add_expand_tv_item.setText(stringItems[0]);
        } else {
            common_btn_function.setText("提交修改");
            add_expand_et_note.setText(financeViewTO.memo);
            add_expand_tv_item.setText(financeViewTO.categoryName);
            add_expand_tv_date.setText(TimeUtils.milliseconds2String(financeViewTO.eventTime, new SimpleDateFormat("yyyy-MM-dd")));
            add_expand_et_money.setText(String.valueOf(financeViewTO.money));
        }
    }

    /**
     * 点击屏幕空白区域隐藏软键盘
     *
     * @param ev event
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, hides the soft keyboard when CommUtility.isShouldHideInput returns true for
        // the focused view and this event, then dispatches normally.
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
        // Events the window does not consume fall through to the activity's own onTouchEvent.
        return onTouchEvent(ev);
    }
}
