/*
 * Shows one picture full screen under a fixed title bar; the back image, the back text and the
 * picture itself all close the screen through the shared onClick. The "photoView" extra is turned
 * into a URI for Universal Image Loader. If the extra is absent or empty, the image view stays
 * blank.
 */
package com.zaltarex.ui.Common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;

/**
 * 全屏查看一张图片。extra "photoView"为本地文件路径或带scheme的地址（http、file、content），
 * 点图片或返回关闭。
 */
public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        ImageView title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        TextView title_tv_back = (TextView) findViewById(R.id.title_tv_back);
        TextView title_tv_title = (TextView) findViewById(R.id.title_tv_title);
        ImageView photo_view_iv_photo = (ImageView) findViewById(R.id.photo_view_iv_photo);
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("返回");
        title_tv_title.setText("查看图片");
        title_iv_back.setOnClickListener(this);
        title_tv_back.setOnClickListener(this);
        photo_view_iv_photo.setOnClickListener(this);

        String photo = getIntent().getStringExtra("photoView");
        if (!TextUtils.isEmpty(photo)) {
            // 图片选择器给的是文件路径，UIL需要带scheme的地址
            String uri = photo.contains("://") ? photo : "file://" + photo;
            ImageLoader.getInstance().displayImage(uri, photo_view_iv_photo);
        }
    }

    @Override
    public void onClick(View v) {
        // Every view registered with this listener closes the screen, so no id check is needed.
        finish();
    }
}
