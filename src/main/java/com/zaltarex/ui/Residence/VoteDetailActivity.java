/*
 * Shows the vote held in DataManager.curVoteTO as a pie chart and as a tab strip over a ViewPager.
 * The chart has one slice per vote item, sized by its totalLikes, and the pager holds one
 * FragmentVoteComment per item. onCreate binds the views, then builds the title bar, the chart and
 * the tabs in that order, so curVoteTO must be set before this activity starts. Tapping a slice
 * selects the tab with the same index, and the tabs and pages follow each other through their
 * listeners. Item letters come from the index, so item 0 is A and item 1 is B.
 */
package com.zaltarex.ui.Residence;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.TabEntity;
import com.zaltarex.bean.VoteItemTO;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class VoteDetailActivity extends BaseActivity implements OnChartValueSelectedListener {
    private Unbinder unbinder;

    @BindView(R.id.title_iv_back) ImageView title_iv_back;
    @BindView(R.id.title_tv_back) TextView title_tv_back;
    @BindView(R.id.title_tv_title) TextView title_tv_title;
    @BindView(R.id.title_tv_function) TextView title_tv_function;
    @BindView(R.id.title_iv_function) ImageView title_iv_function;
    @OnClick(
            {
                    R.id.title_iv_back,
                    R.id.title_tv_back,
            }
    )
    public void OnClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                finish();
                break;
            default:break;
        }
    }
    @BindView(R.id.vote_pc_chart) PieChart mChart;

    @BindView(R.id.residence_vote_comment_tab) CommonTabLayout mTabLayout;
    @BindView(R.id.residence_vote_comment_viewpager) ViewPager mViewPager;

    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] fragmentTitles;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private CommonAdapter<VoteItemTO> mAdapter;

    private List<Integer>listColor = new ArrayList<>();
    private int[] pieColor;
    private int category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residence_vote_detail);
        unbinder = ButterKnife.bind(this);
        // Defaults to -1 when the Intent has no category extra.
        category = getIntent().getIntExtra("category",-1);

        initTitleBar();
        initChart();
        initView();
    }

    private void initTitleBar(){
        // Only the default branch exists, so every category shows both back views with the text
        // 投票.
        switch (category){
            default:
                title_iv_back.setVisibility(View.VISIBLE);
                title_tv_back.setVisibility(View.VISIBLE);
                title_tv_back.setText("投票");
                break;
        }
        title_tv_title.setText(DataManager.curVoteTO.title);
    }

    private void initChart() {
        // pieColor takes one of these colors per vote item, by index, wrapping around the list.
        listColor.add(Color.parseColor("#3489d1"));
        listColor.add(Color.parseColor("#34bbd1"));
        listColor.add(Color.parseColor("#ffee5f"));

        // For example, four vote items get the colors at indices 0, 1, 2 and 0.
        int voteItemsNum = DataManager.curVoteTO.voteItems.size();
        pieColor = new int[voteItemsNum];
        for (int i = 0; i < voteItemsNum; i++) {
            pieColor[i] = listColor.get(i % listColor.size());
        }

        // With percent values on, the PercentFormatter set in setData shows each slice's share of
        // all likes rather than the raw count.
        mChart.setUsePercentValues(true);
        mChart.setDescription(null);
        // Slice labels are not drawn on the chart itself; the legend placed to its right shows
        // them.
        mChart.setDrawEntryLabels(false);
        mChart.setDrawHoleEnabled(false);
        mChart.setExtraOffsets(5, 0f, 5f, 5f);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(150);
        mChart.setHoleRadius(10f);
        mChart.setDrawCenterText(false);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setOnChartValueSelectedListener(this);

        // pieColor must be filled before this call, because setData hands it to the data set.
        setData(DataManager.curVoteTO.voteItems.size());
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend mLegend = mChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        mLegend.setFormSize(12f);
        mLegend.setXEntrySpace(2f);
        mLegend.setYEntrySpace(2f);
        mLegend.setForm(Legend.LegendForm.SQUARE);
    }

    private void setData(int count) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each entry stores its index as data, which onValueSelected turns back into a tab
            // position. Item 1 with 12 likes is labelled 方案B:12人, and a null totalLikes throws at
            // intValue().
            entries.add(new PieEntry(DataManager.curVoteTO.voteItems.get(i).totalLikes.intValue(),
                    "方案" + String.valueOf(Character.toChars(i + 65)) + ":" + DataManager.curVoteTO.voteItems.get(i).totalLikes + "人",
                    i));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // Colors are applied in entry order, so slice i gets pieColor[i].
        dataSet.setColors(pieColor);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);

        mChart.setData(data);
        // Clears any earlier highlight before redrawing.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if(e!= null){
            // The entry data set in setData is the item index, so tapping slice 2 selects tab 2,
            // whose page lists that item's houses.
            mTabLayout.setCurrentTab(Integer.valueOf(e.getData().toString()));
        }
    }

    @Override
    public void onNothingSelected() { Log.i("PieChart", "nothing selected"); }

    private void initView(){
        // Pages, titles and tab entries are filled in the same loop, so index i means the same
        // vote item in all three and in the chart.
        int voteNums = DataManager.curVoteTO.voteItems.size();
        fragmentTitles = new String[voteNums];

        for(int i=0;i<voteNums;i++){
            Integer voteItemID = DataManager.curVoteTO.voteItems.get(i).id;
            fragmentList.add(FragmentVoteComment.newInstance(voteItemID));
            String title = "方案" + String.valueOf(Character.toChars(i + 65));
            fragmentTitles[i] = title;
            mTabEntities.add(new TabEntity(title, -1, -1));
        }

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) { return fragmentList.get(position); }

            @Override
            public int getCount() { return fragmentTitles.length; }

            @Override
            public CharSequence getPageTitle(int position) { return fragmentTitles[position]; }
        });

        mTabLayout.setTabData(mTabEntities);
        // Tab taps move the pager and page swipes move the tab, which keeps the two on the same
        // index.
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
        // Opens on the first vote item's page.
        mViewPager.setCurrentItem(0);
    }
}
