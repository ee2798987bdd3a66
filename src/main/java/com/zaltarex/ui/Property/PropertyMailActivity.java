/*
 * Hosts a two-page mail screen and turns a scanned code into a courier screen. onCreate binds the
 * views, registers with EventBus, reads the category extra, then sets the back label and builds
 * the pager. A segment control and a ViewPager over two fragments keep each other in step: tapping
 * a segment moves the pager, and a page change reselects the segment. The scan icon opens
 * ScanActivity. A ParamEvent later delivered to this activity stores its code in orderCode and,
 * through mHandler, starts RecieveCourierActivity with that code.
 */
package com.zaltarex.ui.Property;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.QrCodeTO;
import com.zaltarex.ui.Common.FragmentMail;
import com.zaltarex.zxing.ScanActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PropertyMailActivity extends BaseActivity {

    /**
     * Same object as this, set in onCreate and used as the Context for Intents, including those
     * built inside mHandler.
     */
    private PropertyMailActivity context;
    /**
     * Read from the launching Intent; -1 when the extra is absent, which leaves the back label as
     * the layout sets it.
     */
    private int category = -1;
    /**
     * Written by onEventMainThread just before the handler message is sent, then read by the
     * handler when it builds the extra.
     */
    private String orderCode = "";

    @BindView(R.id.property_mail_iv_back)
    ImageView property_mail_iv_back;
    @BindView(R.id.property_mail_tv_back)
    TextView property_mail_tv_back;
    @BindView(R.id.property_mail_iv_scan)
    ImageView property_mail_iv_scan;
    @BindView(R.id.property_mail_sc_mail)
    SegmentControl property_mail_sc_mail;
    @BindView(R.id.property_mail_viewpager)
    ViewPager mViewPager;

    /**
     * Filled once in initView before the adapter is set; the adapter reads this list directly for
     * both its items and its count.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    @OnClick({R.id.property_mail_iv_back,R.id.property_mail_tv_back,R.id.property_mail_iv_scan})
    public void OnClick(View view) {
        Intent intent;
        int ID = view.getId();
        // The back icon and back text share one branch that closes the screen; the scan icon opens
        // ScanActivity without asking for a result.
        switch (ID) {
            case R.id.property_mail_iv_back:
            case R.id.property_mail_tv_back:
                finish();
                break;
            case R.id.property_mail_iv_scan:
                intent = new Intent(context,ScanActivity.class);
                startActivity(intent);
                break;
        }
    }


    private final int CMD_OPEN_SHIPPER = 1;
    /**
     * Created while the activity is being instantiated on the main thread, so it is bound to the
     * main looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CMD_OPEN_SHIPPER:
                    Intent intent = new Intent(context,RecieveCourierActivity.class);
                    // orderCode is read when the message is handled, not when it is sent, so the
                    // field must already hold the code by then.
                    intent.putExtra("expressorder",orderCode);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_mail);

        context = this;
        ButterKnife.bind(context);
        EventBus.getDefault().register(this);

        category = getIntent().getIntExtra("category", -1);

        initTitleBar();

        initView();

    }

    private void initTitleBar() {
        // Only 17 and 44 change the back label; any other value, including the -1 default, keeps
        // the layout's text.
        switch (category) {
            case 17:
                property_mail_tv_back.setText(R.string.main_tab2);
                break;
            case 44:
                property_mail_tv_back.setText("我的");
                break;
        }
    }

    private void initView() {
        // Insertion order fixes the page indexes: 0 is SendMailFragment and 1 is FragmentMail, and
        // these must match the segment indexes.
        fragmentList.add(SendMailFragment.newInstance());
        fragmentList.add(FragmentMail.newInstance(51, 0));

        property_mail_sc_mail.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // false jumps straight to the page without the swipe animation.
                mViewPager.setCurrentItem(index,false);
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the segment control in step after a swipe; it reads getCurrentItem, which
                // names the same page as position here.
                property_mail_sc_mail.setSelectedIndex(mViewPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // getItem hands back the fragments already built in fragmentList rather than creating new
        // ones; page titles are empty strings.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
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

    @Subscribe
    public void onEventMainThread(ParamEvent event) {
        QrCodeTO qrCodeTO = (QrCodeTO) event.getParam();
        orderCode = qrCodeTO.qrCode;
        mHandler.sendEmptyMessage(CMD_OPEN_SHIPPER);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops holding and calling this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
