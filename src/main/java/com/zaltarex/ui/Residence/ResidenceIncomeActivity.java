/*
 * Hosts two FragmentResidenceIncome pages, created with 28 and 29, in a ViewPager that is switched
 * by a SegmentControl. The segment control and the pager update each other, and both write
 * category. OnClick reads category to open AddIncomeActivity for page 0 and AddExpandActivity
 * otherwise. The add button is hidden when the loaded permission list lacks addFinance.
 */
package com.zaltarex.ui.Residence;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sevenheaven.segmentcontrol.SegmentControl;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;

import java.util.ArrayList;

public class ResidenceIncomeActivity extends BaseActivity {
    /**
     * Set in onCreate and used as the Context of the Intents built in OnClick.
     */
    private ResidenceIncomeActivity context;

    @BindView(R.id.residence_income_iv_back) ImageView residence_income_iv_back;
    @BindView(R.id.residence_income_tv_back) TextView residence_income_tv_back;
    @BindView(R.id.residence_income_iv_add) ImageView residence_income_iv_add;

    @BindView(R.id.residence_income_sc_income) SegmentControl residence_income_sc_income;
    @BindView(R.id.residence_income_viewpager) ViewPager mViewPager;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    /**
     * Index of the shown page. Both the segment click listener and the page-change listener keep
     * it in step.
     */
    private int category = 0;

    @OnClick(
            {R.id.residence_income_iv_back,
                    R.id.residence_income_tv_back,
                    R.id.residence_income_iv_add}
    )
    public void OnClick(View v)
    {
        switch (v.getId())
        {
            case R.id.residence_income_iv_add:
                // Page 0 opens AddIncomeActivity; every other page opens AddExpandActivity.
                if(category ==0){
                    startActivity(new Intent(context,AddIncomeActivity.class));
                }
                else{
                    startActivity(new Intent(context,AddExpandActivity.class));
                }
                break;
            case R.id.residence_income_iv_back:
            case R.id.residence_income_tv_back:
                finish();
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residence_income);
        context = this;

        // Must come before initTitleBar and initView, which use the bound views.
        ButterKnife.bind(this);
        initTitleBar();
        initView();
    }

    private void initTitleBar(){

        //权限判断
        if(DataManager.userPermissionTO!=null && DataManager.userPermissionTO.permissions!=null) {
            // If userPermissionTO or its permission list is null, the check is skipped and the add
            // button stays visible.
            if (!DataManager.userPermissionTO.permissions.contains("addFinance")) {
                residence_income_iv_add.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initView(){
        fragmentList.add(FragmentResidenceIncome.newInstance(28));
        fragmentList.add(FragmentResidenceIncome.newInstance(29));

        residence_income_sc_income.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener(){

            @Override
            public void onSegmentControlClick(int index) {
                category = index ;
                // Passing false switches pages without the scroll animation. onPageSelected still
                // fires and selects the same segment again.
                mViewPager.setCurrentItem(index,false);
            }});
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                category = position;
                residence_income_sc_income.setSelectedIndex(position);
            }});
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Returns the fragment instances built in initView by index, so position 0 is the
                // page created with 28.
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the pager's child views once the activity is being destroyed.
        mViewPager.removeAllViews();
    }
}
