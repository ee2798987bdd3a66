/*
 * Shows one comment page for each item of the proposal held in DataManager.curProposalTO, as a
 * ViewPager kept in step with a tab bar, and lets the proposal's author withdraw it. onCreate
 * binds the views, reads the "category" extra, and then runs initTitleBar and initView. Both of
 * those read DataManager.curProposalTO and DataManager.userEntity, so that shared static state
 * must be filled before the activity starts. Title-bar clicks arrive at OnClick. The withdraw
 * button posts a message to mHandler, whose request callback reports the result and, on success,
 * posts an EventBus event and closes the screen. dispatchTouchEvent hides the soft keyboard on
 * taps that CommUtility says should dismiss it.
 */
package com.zaltarex.ui.Residence;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.AddProposalTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.TabEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentProposalActivity extends BaseActivity {
    /**
     * Holds this activity once onCreate has run; the handler's request callbacks use it for
     * dialogs, toasts and dealResult.
     */
    private CommentProposalActivity context;

    /**
     * Kept as a field so the same dialog object is passed back to openProgressDialog and later
     * closed from the request callbacks.
     */
    ProgressDialog progressDialog;

    @BindView(R.id.title_iv_back) ImageView title_iv_back;
    @BindView(R.id.title_tv_back) TextView title_tv_back;
    @BindView(R.id.title_tv_title) TextView title_tv_title;
    @BindView(R.id.title_tv_function) TextView title_tv_function;
    @BindView(R.id.title_iv_function) ImageView title_iv_function;

    @BindView(R.id.residence_proposal_comment_tab) CommonTabLayout mTabLayout;
    @BindView(R.id.residence_proposal_comment_viewpager) ViewPager mViewPager;

    /**
     * Read from the "category" intent extra, with -1 when the extra is missing; initTitleBar has
     * only a default branch, so every value currently produces the same title bar.
     */
    private int category;
    /**
     * fragmentList, fragmentTitles and mTabEntities are filled in one loop in initView, so index i
     * in each refers to the same proposal item, page and tab.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] fragmentTitles;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    @OnClick({R.id.title_iv_back, R.id.title_tv_back, R.id.title_tv_function})
    public void OnClick(View view) {
        // Both back views hide the soft keyboard before finishing. The function text only sends a
        // message, because the withdraw request is started from mHandler rather than from the
        // click itself.
        switch (view.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                KeyboardUtils.hideSoftInput(this);
                this.finish();
                break;
            case R.id.title_tv_function:
                mHandler.sendEmptyMessage(CMD_CANCEL_PROPOSAL);
                break;
        }
    }

    /**
     * Message codes dispatched by mHandler.handleMessage.
     */
    private final int CMD_DELETE_PROPOSAL_COMMENT = 1;
    private final int CMD_CANCEL_PROPOSAL = 2;
    /**
     * Created during instance initialisation, so it uses the looper of the thread building the
     * activity, and handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_DELETE_PROPOSAL_COMMENT:
                    // Shows a progress dialog, then issues a GET through DataManager with the
                    // user's token; both callbacks close the dialog before doing anything else.
                    progressDialog = CommUtility.openProgressDialog(context, progressDialog, "删除中，请稍候");
                    String urlString =
                            Constants.JSON_SERVICE_URL + "/user/proposal" + "/" + DataManager.curProposalTO.id + "/cancel";
                    DataManager.getInst().getHttpRequestJsonClass(urlString, DataManager.userEntity.token, ResultEntity.class,
                            new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object obj) {
                                    CommUtility.closeProgressDialog(progressDialog);
                                    ResultEntity result = (ResultEntity) obj;
                                    // Code 0 adds a success toast, but every result, including
                                    // code 0, is then wrapped in a Model and passed to
                                    // CommUtility.dealResult.
                                    switch (result.code) {
                                        case 0:
                                            CommUtility.ShowMsgShort(context, "评论删除成功");
                                            break;
                                    }
                                    Model<ResultEntity> model = new Model<>();
                                    model.errCode = result.code;
                                    model.errMsg = result.message;
                                    model.data = result;
                                    CommUtility.dealResult(context, model);
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    CommUtility.closeProgressDialog(progressDialog);
                                    CommUtility.ShowMsgShort(context, error.msg);
                                }
                            });
                    break;
                case CMD_CANCEL_PROPOSAL:
                    // The URL is JSON_SERVICE_URL + "/user/proposal/" + proposal id + "/cancel",
                    // so proposal id 42 gives ".../user/proposal/42/cancel". It is sent as a PUT
                    // with the user's token, and no progress dialog is shown on this path.
                    String cancelUrl = Constants.JSON_SERVICE_URL + "/user/proposal" + "/" + DataManager.curProposalTO.id + "/cancel";
                    DataManager.getInst().putHttpRequestJsonClass(cancelUrl, DataManager.userEntity.token, ResultEntity.class,
                            new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object obj) {
                                    ResultEntity result = (ResultEntity) obj;
                                    // On code 0 the code shows a toast, posts a ParamEvent
                                    // carrying a new empty AddProposalTO on the default EventBus,
                                    // and finishes. Any other code goes to dealResult, and the
                                    // activity stays open.
                                    switch (result.code) {
                                        case 0:
                                            CommUtility.ShowMsgShort(context, "提案撤销成功");
                                            EventBus.getDefault().post(new ParamEvent<AddProposalTO>(new AddProposalTO()));
                                            finish();
                                            break;
                                        default:
                                            Model<ResultEntity> model = new Model<>();
                                            model.errCode = result.code;
                                            model.errMsg = result.message;
                                            model.data = result;
                                            CommUtility.dealResult(context, model);
                                            break;
                                    }
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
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
        // The content view must be set before ButterKnife.bind, because binding looks up the views
        // inside it.
        setContentView(R.layout.activity_comment_proposal);
        context = this;
        ButterKnife.bind(this);
        category = getIntent().getIntExtra("category", -1);
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        switch (category) {
            default:
                title_iv_back.setVisibility(View.VISIBLE);
                title_tv_back.setVisibility(View.VISIBLE);
                title_tv_back.setText("提案");
                title_tv_title.setText(DataManager.curProposalTO.title);
                // The withdraw button is shown only when the logged-in user is the proposal's
                // author and the status has byte value 0. In every other case it keeps whatever
                // visibility the layout gives it.
                if (DataManager.userEntity.id.equals(DataManager.curProposalTO.userId)
                        && DataManager.curProposalTO.status.byteValue() == 0) {
                    title_tv_function.setVisibility(View.VISIBLE);
                    title_tv_function.setText("撤销");
                }
                break;
        }
    }

    public void initView() {
        // One page per proposal item; an empty item list leaves the pager and the tab bar with no
        // pages.
        int proposalNums = DataManager.curProposalTO.proposalItems.size();
        fragmentTitles = new String[proposalNums];
        for (int i = 0; i < proposalNums; i++) {
            Integer proposalItemID = DataManager.curProposalTO.proposalItems.get(i).id;
            fragmentList.add(FragmentProposalComment.newInstance(proposalItemID));
            // Labels count up from the character code 65, so i = 0 gives "方案A" and i = 2 gives
            // "方案C". Past 25 the labels continue into the following character codes, so i = 26
            // gives "方案[".
            String title = "方案" + String.valueOf(Character.toChars(i + 65));
            fragmentTitles[i] = title;
            mTabEntities.add(new TabEntity(title, -1, -1));
        }

        // The adapter hands out the fragments built above instead of creating new ones; getCount
        // uses fragmentTitles.length, which equals the fragmentList size because both are filled
        // in the same loop.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragmentTitles[position];
            }

        });
        mTabLayout.setTabData(mTabEntities);

        // Together with the page listener below, this keeps the two controls in step: choosing a
        // tab moves the pager, and swiping the pager moves the selected tab. Reselecting the
        // current tab does nothing.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Opens on the first proposal item's page.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks whether the focused view's keyboard should be hidden, and that
        // event then goes through the normal activity dispatch. All other events go straight to
        // the window and fall back to onTouchEvent, skipping the superclass method.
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


    public void onDestroy() {
        super.onDestroy();

    }

}
