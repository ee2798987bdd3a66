/*
 * Builds the guide pages in code, one coloured TextView for each entry of guideTexts, and shows
 * them in a ViewPager. The start button's visibility follows the selected page. Its click opens
 * LoginActivity and finishes this screen. onCreate must inflate the layout and bind the views
 * before initView, which uses the bound pager and button.
 */
package com.zaltarex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;

import java.util.ArrayList;

/**
 * 新手引导页：首次启动时由SplashActivity打开，最后一页的按钮进入登录页。
 */
public class FirstSplashActivity extends BaseActivity {
    @BindView(R.id.first_splash_viewpager)
    ViewPager first_splash_viewpager;
    @BindView(R.id.first_splash_btn_start)
    Button first_splash_btn_start;

    /**
     * 每页一句介绍和一种底色，顺序即引导页的顺序。
     */
    private final String[] guideTexts = {"邻居汇\n小区动态随时看", "物业服务\n报修、访客、快递一手掌握", "社区议事\n提案、投票、公告共同参与"};
    /**
     * Read with the same index as guideTexts, so it needs at least as many entries or initView
     * fails with an index error.
     */
    private final int[] guideColors = {Color.parseColor("#2E7D32"), Color.parseColor("#1565C0"), Color.parseColor("#EF6C00")};
    /**
     * Filled once by initView; the adapter then adds and removes these same view objects as pages
     * come and go.
     */
    private ArrayList<View> pages = new ArrayList<>();

    @OnClick({R.id.first_splash_btn_start})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.first_splash_btn_start:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                // Finishing keeps the guide off the back stack, so pressing back on the login
                // screen does not return here.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_splash);
        // Must follow setContentView, since the required views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        for (int i = 0; i < guideTexts.length; i++) {
            TextView page = new TextView(this);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(24);
            page.setTextColor(Color.WHITE);
            page.setBackgroundColor(guideColors[i]);
            page.setText(guideTexts[i]);
            pages.add(page);
        }
        first_splash_viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Works because instantiateItem returns the page view itself as the key object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // 只有最后一页显示进入按钮
        first_splash_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, only position 2 shows the button.
                first_splash_btn_start.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // onPageSelected does not fire for the first page shown, so the starting state is set
        // here; with a single page the button shows at once.
        first_splash_btn_start.setVisibility(pages.size() == 1 ? View.VISIBLE : View.GONE);
    }
}
