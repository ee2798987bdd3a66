/*
 * Shows a tabbed residence screen whose tabs are chosen by module permission, and opens an add
 * screen for the module on screen. initView builds three lists in step (permission codes, page
 * fragments and tab titles), so one index names the same module in each. The ViewPager adapter and
 * the CommonTabLayout read these lists. Each tab or page selection posts a message whose handler
 * calls onPageSelected to show or hide the add button for that module. onCreateView keeps one
 * inflated root view across view re-creations, and isInited limits initView to one run; the add
 * button and the title-bar function icon share OnClick.
 */
package com.zaltarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.TabEntity;
import com.zaltarex.ui.Common.FragmentFeedCommon;
import com.zaltarex.ui.Residence.AddNoveltyActivity;
import com.zaltarex.ui.Residence.AddProposalActivity;
import com.zaltarex.ui.Residence.AddVoteActivity;
import com.zaltarex.ui.Residence.FragmentResidenceNotice;
import com.zaltarex.ui.Residence.FragmentResidenceProposal;
import com.zaltarex.ui.Residence.FragmentResidenceVote;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentResidence extends Fragment {
    String TAG = FragmentResidence.class.getName();
    @BindView(R.id.residence_tab)
    CommonTabLayout mTabLayout;
    @BindView(R.id.residence_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.residence_iv_add)
    ImageView residence_iv_add;
    @BindView(R.id.title_iv_function)
    ImageView title_iv_function;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.normal_title_bar)
    LinearLayout normal_title_bar;
    @BindView(R.id.simple_title_bar)
    View simple_title_bar;
    private View rootView;
    private Unbinder unbinder;
    private boolean isInited = false;
    /**
     * Module codes in tab order. Index i here matches fragmentList index i and tab i, which
     * onPageSelected relies on when it maps a position to a code.
     */
    private ArrayList<String> permission = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private String[] fragmentTitles;

    private final int CMD_SET_ADD = 1;
    /**
     * Bound to the looper of the thread that constructs the fragment. CMD_SET_ADD carries the
     * selected position in arg1 and reruns onPageSelected from the message queue, not inside the
     * tab or pager callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_SET_ADD:
                    int position = msg.arg1;
                    onPageSelected(position);
                    break;
            }
        }
    };

    public FragmentResidence() {
    }

    @OnClick({R.id.residence_iv_add, R.id.title_iv_function})
    public void OnClick(View v) {
        try {
            // The current tab index picks the fragment, and its class name chooses the add screen
            // and category to open. With only one module, the icon in the simple title bar also
            // lands here, with tab 0.
            int inorder = mTabLayout.getCurrentTab();
            switch (fragmentList.get(inorder).getClass().getName()) {
                case "com.zaltarex.ui.Common.FragmentFeedCommon"://小区要闻
                    Intent intent = new Intent(getActivity(), AddNoveltyActivity.class);
                    intent.putExtra("category", 21);//21: 小区要闻
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case "com.zaltarex.ui.Residence.FragmentResidenceProposal"://小区提案
                    Intent intent2 = new Intent(getActivity(), AddProposalActivity.class);
                    intent2.putExtra("category", 22);//22: 小区提案
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                    break;
                case "com.zaltarex.ui.Residence.FragmentResidenceVote"://小区投票
                    Intent intent3 = new Intent(getActivity(), AddVoteActivity.class);
                    intent3.putExtra("category", 23);//23: 小区投票
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent3);
                    break;
                case "com.zaltarex.ui.Residence.FragmentResidenceNotice"://小区公告
                    Intent intent4 = new Intent(getActivity(), AddNoveltyActivity.class);
                    intent4.putExtra("category", 24);//24: 小区公告
                    intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent4);
                    break;
            }
        } catch (Exception ex) {
            Log.d(TAG, "OnClick: " + ex.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Used to prevent repetition to create a fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_residence, container, false);
            unbinder = ButterKnife.bind(this, rootView);
        } else {
            // A retained root view means the lists and the adapter already exist. Setting the flag
            // stops onViewCreated from running initView again, which would append duplicate
            // entries to every list.
            isInited = true;
        }
        // Registered on each view creation and unregistered in onDestroyView, so the two calls
        // stay paired.
        EventBus.getDefault().register(this);
        // A view may have only one parent, so the retained root is detached from its previous
        // container before it is returned for re-attachment.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInited) {
            initView();
        }
    }

    private void initView() {
        // Sets the add button for tab 0 when the screen first appears; onPageSelected later
        // recomputes it for whichever module is shown.
        if (CommUtility.isModalPermission("c01") || (DataManager.userPermissionTO != null && DataManager.userPermissionTO.roles != null && DataManager.userPermissionTO.roles.size() > 0)) {
            residence_iv_add.setVisibility(View.VISIBLE);
        } else {
            residence_iv_add.setVisibility(View.INVISIBLE);
        }

        simple_title_bar.setVisibility(View.GONE);
        //设置标题栏
        ArrayList<String> modal = new ArrayList<String>();
        //小区要闻c01,所有人都可以访问
        permission.add("c01");
        // The first module is added unconditionally, so the lists never start empty and tab 0
        // always exists.
        fragmentList.add(FragmentFeedCommon.newInstance(Integer.valueOf(21)));//21: 小区要闻
        modal.add(getResources().getString(R.string.residence_novelty));//小区要闻c01无权限设置
        //小区提案c02
        if (CommUtility.isModalPermission("c02")) {
            permission.add("c02");
            fragmentList.add(FragmentResidenceProposal.newInstance(Integer.valueOf(22)));//22: 小区提案
            modal.add(getResources().getString(R.string.residence_proposal));
        }
        //小区投票c03
        if (CommUtility.isModalPermission("c03")) {
            permission.add("c03");
            fragmentList.add(FragmentResidenceVote.newInstance(Integer.valueOf(23)));//23: 小区投票
            modal.add(getResources().getString(R.string.residence_vote));
        }
        //小区公告c04
        if (CommUtility.isModalPermission("c04")) {
            permission.add("c04");
            fragmentList.add(FragmentResidenceNotice.newInstance(Integer.valueOf(24)));//24: 小区公告
            modal.add(getResources().getString(R.string.residence_notice));
        }

        int nums = modal.size();
        // With a single module the tab strip gives way to a simple title bar that shows that
        // module's name.
        if (nums == 1) {
            String title = modal.get(0);
            initSingleTitleBarView(title);
        }
        //设置tab
        fragmentTitles = new String[nums];
        for (int i = 0; i < nums; i++)
            fragmentTitles[i] = modal.get(i);

        for (int i = 0; i < fragmentTitles.length; i++) {
            mTabEntities.add(new TabEntity(fragmentTitles[i], -1, -1));
        }
        // getCount reads fragmentTitles, which has the same length as fragmentList, so getItem
        // never indexes past the list.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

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
        // Tab taps move the pager, and the pager listener below moves the tab strip on swipes.
        // Both post CMD_SET_ADD, so the button follows either path.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);

                Message msg = mHandler.obtainMessage();
                msg.arg1 = position;
                msg.what = CMD_SET_ADD;
                mHandler.sendMessage(msg);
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

                Message msg = mHandler.obtainMessage();
                msg.arg1 = position;
                msg.what = CMD_SET_ADD;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setCurrentItem(0);
    }

    /**
     * 初始化布局（单个模块）
     */
    private void initSingleTitleBarView(String modelName) {
        // INVISIBLE keeps the normal bar's space in the layout, unlike the GONE used for the
        // simple bar in initView.
        normal_title_bar.setVisibility(View.INVISIBLE);
        simple_title_bar.setVisibility(View.VISIBLE);
        title_iv_function.setVisibility(View.VISIBLE);
        title_tv_title.setText(modelName);
        title_iv_function.setImageResource(R.drawable.add_normalbak);
        title_iv_function.setMaxHeight(32);
        title_iv_function.setMaxWidth(32);
    }

    /**
     * 选择界面
     *
     * @param position
     */
    public void onPageSelected(int position) {
        // position must be a valid tab index. The code found there sets the rule: c01 needs a role
        // or the c01 permission, c02 shows the button to everyone, and c03 or c04 need the
        // saveVote or saveYwhAnnounce permission string.
        String func = permission.get(position);
        switch (func) {
            case "c01"://小区要闻: 普通管理员
                if ((DataManager.userPermissionTO != null && DataManager.userPermissionTO.roles != null && DataManager.userPermissionTO.roles.size() > 0)
                        || CommUtility.isModalPermission("c01"))
                    residence_iv_add.setVisibility(View.VISIBLE);
                else
                    residence_iv_add.setVisibility(View.INVISIBLE);
                break;
            case "c02"://小区提案: 任何人都可以添加提案
                residence_iv_add.setVisibility(View.VISIBLE);
                break;
            case "c03"://小区投票: saveVote
                if (DataManager.userPermissionTO != null && DataManager.userPermissionTO.permissions != null && DataManager.userPermissionTO.permissions.contains("saveVote"))
                    residence_iv_add.setVisibility(View.VISIBLE);
                else
                    residence_iv_add.setVisibility(View.INVISIBLE);
                break;
            case "c04"://小区公告: saveYwhAnnounce
                if (DataManager.userPermissionTO != null && DataManager.userPermissionTO.permissions != null && DataManager.userPermissionTO.permissions.contains("saveYwhAnnounce"))
                    residence_iv_add.setVisibility(View.VISIBLE);
                else
                    residence_iv_add.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ParamEvent<HouseTO> event) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
