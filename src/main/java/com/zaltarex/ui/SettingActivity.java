/*
 * onCreate finds the title bar and version views, routes clicks on both back controls and on the
 * clear-cache and agreement rows to this activity's onClick, and fills in the title texts and the
 * installed version name. onClick then finishes the screen, wipes the caches, or opens
 * ServiceAgreementActivity, chosen by the id of the tapped view.
 */
package com.zaltarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.cache.CacheDbManager;
import com.zaltarex.ui.Mine.ServiceAgreementActivity;

/**
 * 系统设置：清除缓存、查看服务协议、显示当前版本。由"我的"页的系统设置一行打开。
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_iv_back;
    private TextView title_tv_back;
    private TextView title_tv_title;
    private TextView setting_tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        title_tv_back = (TextView) findViewById(R.id.title_tv_back);
        title_tv_title = (TextView) findViewById(R.id.title_tv_title);
        setting_tv_version = (TextView) findViewById(R.id.setting_tv_version);
        // Both back controls get the same listener; onClick tells them apart only to treat them
        // alike.
        title_iv_back.setOnClickListener(this);
        title_tv_back.setOnClickListener(this);
        findViewById(R.id.setting_tv_clear_cache).setOnClickListener(this);
        findViewById(R.id.setting_tv_agreement).setOnClickListener(this);

        // The title bar's back controls are turned visible here, with "我的" as the back label,
        // because this screen is entered from that page.
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("我的");
        title_tv_title.setText("系统设置");
        // The version name is read from the installed app's package info at runtime, not from a
        // constant.
        setting_tv_version.setText("当前版本：" + AppUtils.getAppInfo(this).getVersionName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two back ids fall through to one finish.
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                finish();
                break;
            case R.id.setting_tv_clear_cache:
                // 清空本地列表缓存（数据库与内存）和图片缓存，下次进入各页面时重新从服务器获取
                CacheDbManager.deleteCache();
                // A new LruCache of size 10 replaces the old one rather than emptying it. With the
                // default per-entry size of 1, it holds at most 10 entries.
                DataManager.lruCache = new LruCache(10);
                // Memory and disk image caches are cleared separately; clearing only one would let
                // images come back from the other.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                // The short message appears only after all four clears have returned.
                CommUtility.ShowMsgShort(this, "缓存已清除");
                break;
            case R.id.setting_tv_agreement:
                startActivity(new Intent(this, ServiceAgreementActivity.class));
                break;
        }
    }
}
