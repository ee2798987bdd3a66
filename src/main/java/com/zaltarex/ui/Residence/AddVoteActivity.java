/*
 * Builds a form for publishing a residence vote: a title, a closing date, an abstention-counting
 * rule, a pass rule, proposals A and B, and at most one extra proposal. Click handlers fill the
 * closing date and the two rules through dialogs, and can add the extra proposal row. addVote
 * reads and checks every field into a fresh VoteTO, then sends CMD_ADD_VOTE to mHandler. mHandler
 * posts the VoteTO to the server, and on code 0 it broadcasts an AddVoteTO event and finishes the
 * screen. voteType, passType, counter and voteTO are shared between the click handlers, addVote
 * and the handler.
 */
package com.zaltarex.ui.Residence;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.TimeUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.NameLengthFilter;
import com.zaltarex.bean.DictItemTO;
import com.zaltarex.bean.EventBus.AddVoteTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.VoteItemTO;
import com.zaltarex.bean.VoteTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class AddVoteActivity extends BaseActivity {
    @BindView(R.id.residence_vote_add_tv_add)
    TextView             residence_vote_add_tv_add;
    @BindView(R.id.residence_vote_add_tv_closetime)
    TextView             residence_vote_add_tv_closetime;
    @BindView(R.id.residence_vote_add_tv_votetype)
    TextView             residence_vote_add_tv_votetype;
    @BindView(R.id.residence_vote_add_tv_passtype)
    TextView             residence_vote_add_tv_passtype;
    @BindView(R.id.common_btn_function)
    Button               common_btn_function;
    @BindView(R.id.title_iv_function)
    ImageView            title_iv_function;
    @BindView(R.id.title_tv_function)
    TextView             title_tv_function;
    @BindView(R.id.title_iv_back)
    ImageView            title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView             title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView             title_tv_title;

    /**
     * All bound clicks arrive here and are told apart by view id, so a new clickable view needs
     * its id both in the annotation list and in a case below.
     */
    @OnClick({ R.id.residence_vote_add_rl, R.id.residence_vote_add_tv_closetime, R.id.residence_vote_add_tv_votetype, R.id.residence_vote_add_tv_passtype,
               R.id.residence_vote_add_tv_add, R.id.common_btn_function, R.id.title_tv_function, R.id.title_iv_back, R.id.title_tv_back })
    public void OnClick(View v) {

        switch (v.getId()) {
            case R.id.residence_vote_add_rl:
                // Tapping the root layout only hides the soft keyboard.
                KeyboardUtils.hideSoftInput(context);
                break;
            case R.id.title_tv_back:
            case R.id.title_iv_back:
                // Back does not finish directly; close asks for confirmation first.
                close(this);
                break;
            case R.id.residence_vote_add_tv_closetime:
                Calendar c = Calendar.getInstance();
                // The picker opens on today's date, and picking only rewrites the close-time text,
                // which addVote parses later.
                final DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so monthOfYear 0 is written as "1";
                        // month and day are not zero-padded, giving text like year-1-5.
                        residence_vote_add_tv_closetime.setText(String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                dialog.show();

                break;
            case R.id.residence_vote_add_tv_votetype:
                // Item labels are copied in list order, so the tapped position indexes straight
                // back into the same list.
                final ArrayList<DictItemTO> arrayListVote = CommUtility.getVoteTypeList();
                int nums = arrayListVote.size();
                String[] stringItems = new String[nums];
                for (int i = 0; i < nums; i++) {
                    stringItems[i] = arrayListVote.get(i).name;
                }
                final ActionSheetDialog dialogVote = new ActionSheetDialog(this, stringItems, null);
                dialogVote.title("投票弃权计数标准").titleTextSize_SP(20f).titleTextColor(getResources().getColor(R.color.contentA)).show();
                dialogVote.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The stored value is the dictionary id of the chosen entry, not its
                        // position in the sheet.
                        voteType = arrayListVote.get(position).id;
                        residence_vote_add_tv_votetype.setText(arrayListVote.get(position).name);
                        dialogVote.dismiss();
                    }
                });
                break;
            case R.id.residence_vote_add_tv_passtype:
                final ArrayList<DictItemTO> arrayListPass = CommUtility.getPassTypeList();
                nums = arrayListPass.size();
                stringItems = new String[nums];
                for (int i = 0; i < nums; i++) {
                    stringItems[i] = arrayListPass.get(i).name;
                }
                final ActionSheetDialog dialogPass = new ActionSheetDialog(this, stringItems, null);
                dialogPass.title("投票通过标准").titleTextSize_SP(20f).titleTextColor(getResources().getColor(R.color.contentA)).show();
                dialogPass.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The pass rule is stored the same way, by dictionary id.
                        passType = arrayListPass.get(position).id;
                        residence_vote_add_tv_passtype.setText(arrayListPass.get(position).name);
                        dialogPass.dismiss();
                    }
                });
                break;
            case R.id.residence_vote_add_tv_add:
                // counter starts at 0 and becomes 1 after the first add, so only one extra
                // proposal row can ever be created.
                if (counter != 1) {//添加方案个数限定为3个
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.residence_vote_add_ll_content);
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_vote_add_item, null);
                    TextView textView = (TextView) layout.findViewById(R.id.residence_vote_add_tv_title);
                    // With counter 0, 0 + 67 yields the character C, so the first extra row is
                    // titled after A and B.
                    String title = "方案" + String.valueOf(Character.toChars(counter + 67));
                    counter++;
                    textView.setText(title);
                    EditText editText = (EditText) layout.findViewById(R.id.residence_vote_add_et_content);
                    editText.setHint(R.string.add_proposal_content_hint);
                    editText.setGravity(Gravity.TOP);
                    editText.setLines(3);
                    editText.setFilters(filtersContent);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Each extra row gets an id of a fixed base plus the new counter value (base +
                    // 1 for the first row); addVote finds rows again with base + i + 1, so both
                    // formulas must change together.
                    layout.setId(2131820902 + counter);
                    linearLayout.addView(layout, layoutParams);
                }
                break;
            case R.id.common_btn_function:
            case R.id.title_tv_function:
                addVote();
                break;
        }
    }

    /**
     * Set to this activity in onCreate, and used for dialogs, toasts and filters.
     */
    private AddVoteActivity context;

    /**
     * Number of extra proposal rows added beyond A and B.
     */
    private int      counter   = 0;
    /**
     * -1 means no rule chosen yet. initView presets both rules to 0 and shows the first entry's
     * name, while a later sheet pick stores that entry's id.
     */
    private int      voteType  = -1;
    private int      passType  = -1;

    /**
     * Rebuilt on every submit attempt and read by mHandler when it posts.
     */
    private VoteTO   voteTO    = new VoteTO();

    private TextView textViewTitle;
    private EditText editTextTitle;
    private TextView textViewContentA;
    private EditText editTextContentA;
    private TextView textViewContentB;
    private EditText editTextContentB;

    /**
     * Each proposal editor gets this filter, capped at 100.
     */
    InputFilter[]    filtersContent = { new NameLengthFilter(context, 100) };

    ProgressDialog   progressDialog;
    /**
     * Message code that mHandler treats as "post the vote now".
     */
    private final int CMD_ADD_VOTE  = 1;

    /**
     * Checks the fields in screen order and returns at the first failure with a toast, so no
     * request is sent for an incomplete form.
     */
    private void addVote() {
        // A fresh object means a retry after a failed check or request does not keep the proposals
        // from the earlier attempt.
        voteTO = new VoteTO();
        String title = String.valueOf(editTextTitle.getText());
        if (TextUtils.isEmpty(title)) {
            CommUtility.ShowMsgShort(context, "请输入投票标题");
            return;
        }
        voteTO.title = title;


        String closeTime = String.valueOf(residence_vote_add_tv_closetime.getText());
        if (TextUtils.isEmpty(closeTime)) {
            CommUtility.ShowMsgShort(context, "请输入截至时间");
            return;
        } else {
            // The picked day is extended to its last second, so choosing today passes the check,
            // and only a day before today is rejected.
            closeTime = closeTime + " 23:59:59";
            if (TimeUtils.string2Milliseconds(closeTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")) < System.currentTimeMillis()) {
                CommUtility.ShowMsgShort(context, "请正确输入截止日期,截止日期不能早于当天");
                return;
            }
        }
        // The same end-of-day string is parsed again to get the deadline in milliseconds.
        voteTO.endTime = TimeUtils.string2Milliseconds(closeTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

        String contentA = String.valueOf(editTextContentA.getText());
        if (TextUtils.isEmpty(contentA)) {
            CommUtility.ShowMsgShort(context, "请输入方案A内容");
            return;
        }

        // Proposal A is read before the rule checks, but it is only added to voteItems after both
        // rules pass.
        if (voteType == -1) {
            CommUtility.ShowMsgShort(context, "请设置投票弃权计数标准");
            return;
        }
        voteTO.voteType = voteType;
        if (passType == -1) {
            CommUtility.ShowMsgShort(context, "请设置投票通过标准");
            return;
        }
        voteTO.passType = passType;
        // Proposals go into voteItems in on-screen order: A, B, then the extra row.
        VoteItemTO voteItemTO = new VoteItemTO();
        voteItemTO.text = contentA;
        voteTO.voteItems.add(voteItemTO);


        String contentB = String.valueOf(editTextContentB.getText());
        if (TextUtils.isEmpty(contentB)) {
            CommUtility.ShowMsgShort(context, "请输入方案B内容");
            return;
        } else {
            VoteItemTO voteItemTO1 = new VoteItemTO();
            voteItemTO1.text = contentB;
            voteTO.voteItems.add(voteItemTO1);

            // Goes through the extra rows by the same id formula used when they were created.
            for (int i = 0; i < counter; i++) {
                LinearLayout linearLayout = (LinearLayout) findViewById(2131820902 + i + 1);
                EditText editText = (EditText) linearLayout.findViewById(R.id.residence_vote_add_et_content);
                String content = String.valueOf(editText.getText());
                if (TextUtils.isEmpty(content)) {
                    mHandler.sendEmptyMessage(CMD_ADD_VOTE);
                    return;
                } else {
                    VoteItemTO to = new VoteItemTO();
                    to.text = content;
                    voteTO.voteItems.add(to);
                }
            }
            // The network post runs in mHandler rather than here; addVote only queues the message.
            mHandler.sendEmptyMessage(CMD_ADD_VOTE);
        }

    }

    /**
     * Shows a confirm/cancel dialog. Confirming hides the keyboard and finishes this activity, and
     * cancelling only closes the dialog.
     */
    private void close(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定放弃发布吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                KeyboardUtils.hideSoftInput(activity);
                finish();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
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
        setContentView(R.layout.activity_add_vote);
        // Binding must happen before initTitleBar and initView, because both use the bound views.
        ButterKnife.bind(this); // ButterKnife Bind
        // context is assigned before initView, which passes it to the title's NameLengthFilter.
        context = this;
        initTitleBar();
        initView();
    }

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
        // 必不可少，否则所有的组件都不会有 TouchEvent 了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Falls back to the activity's own touch handling when no window view consumed the event.
        return onTouchEvent(ev);
    }

    private void initTitleBar() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("返回");
        title_tv_title.setText("提交投票");
        title_tv_function.setVisibility(View.VISIBLE);
        title_tv_function.setText("提交");
    }

    private void initView() {
        common_btn_function.setText("发布投票");

        // 标题
        textViewTitle = (TextView) findViewById(R.id.residence_vote_add_add_title).findViewById(R.id.residence_vote_add_tv_title);
        textViewTitle.setText("标题");
        // The title and both proposals reuse one row layout, so each one is found through its
        // container id first.
        editTextTitle = (EditText) findViewById(R.id.residence_vote_add_add_title).findViewById(R.id.residence_vote_add_et_content);
        editTextTitle.setHint(R.string.add_vote_title_hint);
        editTextTitle.setLines(2);
        InputFilter[] filters = { new NameLengthFilter(context, 100) };
        editTextTitle.setFilters(filters);

        // 截至时间
        residence_vote_add_tv_closetime.setText(TimeUtils.milliseconds2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd")));
        // 投票弃权计数标准
        voteType = 0;
        // The rule labels show entry 0 of each dictionary list, so those lists must not be empty.
        residence_vote_add_tv_votetype.setText(CommUtility.getVoteTypeList().get(0).name);
        // 投票通过标准
        passType = 0;
        residence_vote_add_tv_passtype.setText(CommUtility.getPassTypeList().get(0).name);
        // 方案A
        textViewContentA = (TextView) findViewById(R.id.residence_vote_add_1_content).findViewById(R.id.residence_vote_add_tv_title);
        textViewContentA.setText("方案A");
        editTextContentA = (EditText) findViewById(R.id.residence_vote_add_1_content).findViewById(R.id.residence_vote_add_et_content);
        editTextContentA.setHint(R.string.add_proposal_content_hint);
        editTextContentA.setGravity(Gravity.TOP);
        editTextContentA.setLines(3);
        editTextContentA.setFilters(filtersContent);
        // 方案B
        textViewContentB = (TextView) findViewById(R.id.residence_vote_add_2_content).findViewById(R.id.residence_vote_add_tv_title);
        textViewContentB.setText("方案B");
        editTextContentB = (EditText) findViewById(R.id.residence_vote_add_2_content).findViewById(R.id.residence_vote_add_et_content);
        editTextContentB.setHint(R.string.add_proposal_content_hint);
        editTextContentB.setGravity(Gravity.TOP);
        editTextContentB.setLines(3);
        editTextContentB.setFilters(filtersContent);
    }

    /**
     * Runs on the thread that created the activity, so the views and dialogs can be touched
     * directly in handleMessage.
     */
    private Handler mHandler = new Handler() {
                                 public void handleMessage(Message msg) {

                                     switch (msg.what) {
                                         case CMD_ADD_VOTE:// 提交投票
                                             // Both submit controls stay disabled while the
                                             // request is in flight, which blocks duplicate posts;
                                             // both callbacks re-enable them.
                                             common_btn_function.setEnabled(false);
                                             title_tv_function.setEnabled(false);
                                             progressDialog = CommUtility.openProgressDialog(context, progressDialog, "发布中，请稍候");
                                             final String urlString = Constants.JSON_SERVICE_URL + "/user/vote";
                                             // Sends voteTO as JSON with the logged-in user's
                                             // token and expects a ResultEntity back.
                                             DataManager.getInst().postHttpRequestJsonClass(urlString, DataManager.userEntity.token, voteTO, ResultEntity.class, new DataManager.Callback() {
                                                 @Override
                                                 public void onSuccess(Object entity) {
                                                     common_btn_function.setEnabled(true);
                                                     title_tv_function.setEnabled(true);
                                                     CommUtility.closeProgressDialog(progressDialog);
                                                     ResultEntity resultEntity = (ResultEntity) entity;
                                                     // Only code 0 is treated as success here: a toast, a
                                                     // hidden keyboard, an AddVoteTO event for listeners,
                                                     // then finish.
                                                     switch (resultEntity.code) {
                                                         case 0:
                                                             CommUtility.ShowMsgShort(context, "投票发布成功");
                                                             KeyboardUtils.hideSoftInput(context);
                                                             EventBus.getDefault().post(new ParamEvent<>(new AddVoteTO()));
                                                             finish();
                                                             break;
                                                     }
                                                     // Every response, success included, is also wrapped
                                                     // in a Model and passed to CommUtility.dealResult
                                                     // for shared result handling.
                                                     Model<ResultEntity> model = new Model<>();
                                                     model.errCode = resultEntity.code;
                                                     model.errMsg = resultEntity.message;
                                                     model.data = resultEntity;
                                                     CommUtility.dealResult(context, model);
                                                 }
                                                 @Override
                                                 public void onFailure(ReturnStatusResultEntity error) {
                                                     common_btn_function.setEnabled(true);
                                                     title_tv_function.setEnabled(true);
                                                     CommUtility.closeProgressDialog(progressDialog);
                                                     CommUtility.ShowMsgShort(context, error.msg);
                                                 }
                                             });
                                             break;
                                         default:
                                             break;
                                     }
                                 }
                             };
}
