/*
 * Shows the user's repair requests on three pages, waiting, in progress and done, in a ViewPager
 * driven by a segment control. Tapping a segment jumps straight to the page with the same index.
 * Selecting a page, for example by swiping, sets the control's selected index, so the two stay in
 * step. The fragments are created once in initView and served by a FragmentPagerAdapter, and
 * segment indices map directly onto page indices.
 */
package com.zaltarex.ui.Mine;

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
import butterknife.Unbinder;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.ui.Mine.repair.FragmentDoneRepair;
import com.zaltarex.ui.Mine.repair.FragmentGoingRepair;
import com.zaltarex.ui.Mine.repair.FragmentWaitingRepair;

import java.util.ArrayList;

public class MineRecRepairActivity extends BaseActivity {
  /**
   * Handle returned by ButterKnife.bind; its unbind clears the bound fields and the back-button
   * listeners.
   */
  private Unbinder unbinder;

  @BindView(R.id.property_repair_iv_back)  ImageView title_iv_back;
  @BindView(R.id.property_repair_tv_back) TextView title_tv_back;
  @BindView(R.id.rec_repair_viewpager)
  ViewPager mViewPager;

  //报修状态分段控件
  @BindView(R.id.property_repair_sc_mail)
  SegmentControl property_repair_sc_mail;
  private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

  private ArrayList<Fragment> fragmentList = new ArrayList<>();



  @OnClick({R.id.property_repair_iv_back,R.id.property_repair_tv_back})
  public void OnClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.property_repair_iv_back:
      // Both back views fall through to the same finish call.
      case R.id.property_repair_tv_back:
        this.finish();
        break;
    }
  }
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mine_rec_repair);
    unbinder = ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    //点击分段控件切换ViewPager页面
    property_repair_sc_mail.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
      @Override public void onSegmentControlClick(int index) {
        // Passing false switches pages without the smooth-scroll animation.
        mViewPager.setCurrentItem(index, false);
      }
    });
    // The order of adding sets the page indices: 0 waiting, 1 in progress, 2 done.
    fragmentList.add(new FragmentWaitingRepair());
    fragmentList.add(new FragmentGoingRepair());
    fragmentList.add(new FragmentDoneRepair());

    //设置Tab对应的Fragment
    mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override public Fragment getItem(int position) {
        return fragmentList.get(position);
      }
      @Override public int getCount() {
        return fragmentList.size();
      }
      @Override public CharSequence getPageTitle(int position) {
        // Each page title is an empty string.
        return "";
      }
    });

    //设置tab和ViewPager的联动
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        // getCurrentItem is already the selected position here, so the control follows the page.
        property_repair_sc_mail.setSelectedIndex(mViewPager.getCurrentItem());
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
    // Opens on the first page, the waiting list.
    mViewPager.setCurrentItem(0);
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
