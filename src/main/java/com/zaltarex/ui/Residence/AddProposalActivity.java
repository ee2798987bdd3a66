/*
 * Collects a proposal made of a title and two to four option texts, checks it, and posts it to the
 * server. Two option editors exist from the start; each tap on the add row inflates one more, up
 * to two extras, and gives it an id derived from counter so addProposal can find it again.
 * Submitting from the title bar or the bottom button runs addProposal, which rebuilds the shared
 * proposalTO and then sends CMD_ADD_PROPOSAL to mHandler. The handler disables both submit
 * controls, shows a progress dialog and posts proposalTO with the user's token. On result code 0
 * the activity posts an AddProposalTO event on EventBus and finishes; back asks for confirmation
 * first.
 */
package com.zaltarex.ui.Residence;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.NameLengthFilter;
import com.zaltarex.bean.AddProposalTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ProposalItemTO;
import com.zaltarex.bean.ProposalTO;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;

import org.greenrobot.eventbus.EventBus;

public class AddProposalActivity extends BaseActivity {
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

  @BindView(R.id.common_btn_function)
  Button common_btn_function;

  @BindView(R.id.residence_proposal_add_tv_add)
  TextView residence_proposal_add_tv_add;

  /**
   * Opened by openProgressDialog when a request starts and closed in both request callbacks.
   */
  ProgressDialog progressDialog;
  private Context context;

  private TextView textViewTitle;//标题
  private TextView textViewContentA;
  private TextView textViewContentB;

  private EditText editTextTitle;//标题
  private EditText editTextContentA;
  private EditText editTextContentB;

  /**
   * Counts the option editors inflated beyond A and B; OnClick caps it at 2, and addProposal uses
   * it to know how many to read back.
   */
  private int counter = 0;//追加方案个数

  /**
   * Filled by addProposal and read by mHandler when the request is sent, so it must be fully built
   * before the message is posted.
   */
  private ProposalTO proposalTO = new ProposalTO();

  /**
   * Shared by editor A, editor B and every extra editor; 500 is the limit handed to
   * NameLengthFilter.
   */
  InputFilter[] filtersContent = {new NameLengthFilter(context, 500)};//内容长度限制500

  private final int CMD_ADD_PROPOSAL = 0x01;//发布提案

  /**
   * The binding routes every listed id to this one method, which is why it switches on v.getId().
   */
  @OnClick({R.id.title_iv_back, R.id.title_tv_back, R.id.title_tv_function, R.id.common_btn_function, R.id.residence_proposal_add_rl, R.id.residence_proposal_add_ll_proposal})
  public void OnClick(View v) {
    switch (v.getId()) {
      case R.id.title_iv_back:
      case R.id.title_tv_back:
        // Does not finish directly; close asks for confirmation first.
        close(this);//关闭
        break;
      case R.id.title_tv_function:
      case R.id.common_btn_function:
        addProposal();
        break;
      case R.id.residence_proposal_add_rl:
        // Tapping the background only dismisses the keyboard.
        KeyboardUtils.hideSoftInput(this);
        break;
      case R.id.residence_proposal_add_ll_proposal:
        // Allows at most two extras, so the form has at most four options; further taps do
        // nothing.
        if (counter != 2) {
          LinearLayout linearLayout = (LinearLayout) findViewById(R.id.residence_proposal_add_ll_content);
          LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_proposal_add_item, null);
          TextView textView = (TextView) layout.findViewById(R.id.residence_proposal_add_tv_title);
          // counter is read before it is incremented, so the first extra is labelled from code
          // point 67 + 0 and the second from 67 + 1.
          String proposal = "方案" + String.valueOf(Character.toChars(67 + counter));
          counter++;
          textView.setText(proposal);
          EditText editText = (EditText) layout.findViewById(R.id.residence_proposal_add_et_content);
          editText.setHint(R.string.add_proposal_content_hint);
          editText.setGravity(Gravity.TOP);
          editText.setLines(3);
          editText.setFilters(filtersContent);
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          // The id is set after the increment, so the first extra gets base + 1 and the second
          // base + 2. addProposal looks them up as base + i + 1 for i from 0 to counter - 1, so
          // the two formulas must stay in step.
          layout.setId(2131820868 + counter);
          linearLayout.addView(layout, layoutParams);
        }
        break;
    }
  }


  //发布提案
  private void addProposal() {
    // A fresh object on each attempt, so items from an earlier attempt are not appended again.
    proposalTO = new ProposalTO();
    String title = String.valueOf(editTextTitle.getText());
    // Checks stop at the first failing field, in this order: title, option A, option B. Each
    // failure shows a toast and returns without sending anything.
    if (TextUtils.isEmpty(title)) {
      CommUtility.ShowMsgShort(context, "请输入提案标题");
      return;
    } else if (title.length() > 25) {
      CommUtility.ShowMsgShort(context, "标题字数过多，请输入不超过25个汉字");
      return;
    } else {
      proposalTO.title = title;
    }
    String contentA = String.valueOf(editTextContentA.getText());
    if (TextUtils.isEmpty(contentA)) {
      CommUtility.ShowMsgShort(context, "请输入方案A内容");
      return;
    } else {
      ProposalItemTO proposalItemTO = new ProposalItemTO();
      proposalItemTO.text = contentA;
      // Items are added in display order: A first, then B, then the extras.
      proposalTO.proposalItems.add(proposalItemTO);
    }
    String contentB = String.valueOf(editTextContentB.getText());
    if (TextUtils.isEmpty(contentB)) {
      CommUtility.ShowMsgShort(context, "请输入方案B内容");
      return;
    } else {
      ProposalItemTO proposalItemTO = new ProposalItemTO();
      proposalItemTO.text = contentB;
      proposalTO.proposalItems.add(proposalItemTO);
    }
    // For example, with counter 2 this reads ids base + 1 and base + 2 and appends their text
    // after A and B.
    for (int i = 0; i < counter; i++) {
      View view = findViewById(2131820868 + i + 1);
      EditText editText = (EditText) view.findViewById(R.id.residence_proposal_add_et_content);
      String content = String.valueOf(editText.getText());
      if (TextUtils.isEmpty(content)) {
        mHandler.sendEmptyMessage(CMD_ADD_PROPOSAL);
        return;
      } else {
        ProposalItemTO proposalItemTO = new ProposalItemTO();
        proposalItemTO.text = content;
        proposalTO.proposalItems.add(proposalItemTO);
      }
    }
    //网络数据
    mHandler.sendEmptyMessage(CMD_ADD_PROPOSAL);


  }

  //关闭
  private void close(final Activity activity) {
    // In the confirmation dialog, the positive button hides the keyboard and finishes; the
    // negative one only dismisses it, so the entered text is kept.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    final String strMsg = "确定放弃发布吗?";
    final String strTitle = "提示";
    final String strPositive = "确认";
    final String strNegative = "取消";
    builder.setMessage(strMsg);
    builder.setTitle(strTitle);
    builder.setPositiveButton(strPositive,
            new AlertDialog.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //隐藏软键盘
                KeyboardUtils.hideSoftInput(activity);
                finish();
              }
            });
    builder.setNegativeButton(strNegative,
            new AlertDialog.OnClickListener() {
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
    setContentView(R.layout.activity_add_proposal);
    // bind must follow setContentView so the ids exist; initTitleBar and initView then use the
    // bound fields and context.
    ButterKnife.bind(this);
    context = this;
    initTitleBar();
    initView();
  }


  //点击空白位置 隐藏软键盘
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // On a finger-down event, hides the keyboard when CommUtility.isShouldHideInput reports the
    // touch as outside the focused view, then dispatches normally.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View view = getCurrentFocus();
      if (CommUtility.isShouldHideInput(view, ev)) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
      }
      return super.dispatchTouchEvent(ev);
    } else {
      // Other events go straight to the window, and fall back to the activity's onTouchEvent if no
      // view consumed them.
      if (getWindow().superDispatchTouchEvent(ev)) {
        return true;
      }
      return onTouchEvent(ev);
    }
  }

  private void initTitleBar() {
    title_iv_back.setVisibility(View.VISIBLE);
    title_tv_back.setVisibility(View.VISIBLE);
    title_tv_back.setText("返回");
    title_tv_title.setText("提交提案");
    title_tv_function.setVisibility(View.VISIBLE);
    title_tv_function.setText("提交");
  }

  private void initView() {
    common_btn_function.setText("发布提案");

    // The title and both option areas reuse one item layout, so each label and editor is found by
    // first locating its container and then the shared inner ids.
    textViewTitle = (TextView) findViewById(R.id.residence_proposal_add_add_title).findViewById(R.id.residence_proposal_add_tv_title);
    textViewTitle.setText("标题");
    editTextTitle = (EditText) findViewById(R.id.residence_proposal_add_add_title).findViewById(R.id.residence_proposal_add_et_content);
    editTextTitle.setHint(R.string.add_proposal_title_hint);//标题
    editTextTitle.setLines(2);
    // The title editor gets its own filter, with limit 50.
    InputFilter[] filters = {new NameLengthFilter(context, 50)};
    editTextTitle.setFilters(filters);

    textViewContentA = (TextView) findViewById(R.id.residence_proposal_add_1_content).findViewById(R.id.residence_proposal_add_tv_title);
    textViewContentA.setText("方案A");
    editTextContentA = (EditText) findViewById(R.id.residence_proposal_add_1_content).findViewById(R.id.residence_proposal_add_et_content);
    editTextContentA.setHint(R.string.add_proposal_content_hint);
    editTextContentA.setGravity(Gravity.TOP);
    editTextContentA.setLines(3);
    editTextContentA.setFilters(filtersContent);

    textViewContentB = (TextView) findViewById(R.id.residence_proposal_add_2_content).findViewById(R.id.residence_proposal_add_tv_title);
    textViewContentB.setText("方案B");
    editTextContentB = (EditText) findViewById(R.id.residence_proposal_add_2_content).findViewById(R.id.residence_proposal_add_et_content);
    editTextContentB.setHint(R.string.add_proposal_content_hint);
    editTextContentB.setGravity(Gravity.TOP);
    editTextContentB.setLines(3);
    editTextContentB.setFilters(filtersContent);

  }

  /**
   * Created with no looper argument during construction, so it runs on the creating thread's
   * looper and handleMessage can touch the views.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case CMD_ADD_PROPOSAL:
          //请求期间禁止重复提交
          common_btn_function.setEnabled(false);
          // Both submit controls are disabled, because either one calls addProposal.
          title_tv_function.setEnabled(false);
          progressDialog = CommUtility.openProgressDialog(context, progressDialog, "发布中,请稍候…");
          String url = Constants.JSON_SERVICE_URL + "/user/proposal";
          // Posts proposalTO as JSON with the user's token and parses the reply as ResultEntity.
          DataManager.getInst().postHttpRequestJsonClass(url, DataManager.userEntity.token, proposalTO, ResultEntity.class,
                  new DataManager.Callback() {
                    @Override
                    public void onSuccess(Object successData) {
                      // Both controls are enabled again in both callbacks, so a failed or rejected
                      // request can be retried.
                      common_btn_function.setEnabled(true);
                      title_tv_function.setEnabled(true);
                      CommUtility.closeProgressDialog(progressDialog);
                      ResultEntity entity = (ResultEntity) successData;
                      // Only code 0 counts as success; the toast, the EventBus event and finish
                      // happen only then.
                      switch (entity.code) {
                        case 0: //服务器返回成功码
                          CommUtility.ShowMsgShort(context, "提案发布成功");
                          KeyboardUtils.hideSoftInput(AddProposalActivity.this);
                          EventBus.getDefault().post(new ParamEvent<>(new AddProposalTO()));
                          finish();
                          break;
                        default:
                          break;
                      }
                      // Runs for every code, including after finish on success, passing the code
                      // and message to dealResult.
                      Model<ResultEntity> result = new Model<>();
                      result.errCode = entity.code;
                      result.errMsg = entity.message;
                      result.data = entity;
                      CommUtility.dealResult(context, result);
                    }

                    @Override
                    public void onFailure(ReturnStatusResultEntity errResult) {
                      common_btn_function.setEnabled(true);
                      title_tv_function.setEnabled(true);
                      CommUtility.closeProgressDialog(progressDialog);
                      // On failure the form is left as it is, so the user can submit again.
                      CommUtility.ShowMsgShort(context, "提案发布失败");
                    }
                  });
          break;
      }
    }
  };
}
