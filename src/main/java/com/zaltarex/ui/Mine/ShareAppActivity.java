/*
 * Shows a share screen with a QR code image and sends that image to SHARE_MEDIA.WEIXIN through the
 * Umeng share SDK when the function button is tapped. onCreate binds views and sets up the title
 * bar; OnClick either finishes the screen or calls share2Weixin, whose outcome comes back through
 * umShareListener as a log line or a toast.
 */
package com.zaltarex.ui.Mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;

/**
 * 分享给微信好友
 */
public class ShareAppActivity extends BaseActivity {
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;    //返回键
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;     //返回文字
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;    //标题
    @BindView(R.id.common_btn_function)
    Button common_btn_function; //分享

    @BindView(R.id.imageView)
    ImageView qrCodeView;       //二维码

    /**
     * Holds this activity for the share call and the toasts; it is set in onCreate, before any
     * click can reach share2Weixin.
     */
    private ShareAppActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        context = this;
        ButterKnife.bind(this);
        initTitleBar();
    }

    private void initTitleBar() {
        title_tv_title.setText("推荐给好友");
        // Only the back icon is made visible and the button relabelled; the back text keeps
        // whatever state the layout gives it.
        title_iv_back.setVisibility(View.VISIBLE);
        common_btn_function.setText("分享");
    }

    //根据点击的View响应不同的事件
    @OnClick({R.id.title_iv_back, R.id.title_tv_back, R.id.common_btn_function})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                finish();
                break;
            case R.id.common_btn_function:
                share2Weixin();
                break;
        }

    }
    //分享
    private void share2Weixin() {
        // CommUtility.getImage receives the activity and the QR view and returns the Bitmap that
        // is shared; the image wrapper gets the application context.
        Bitmap bmp = CommUtility.getImage(context, qrCodeView);
        UMImage image = new UMImage(context.getApplicationContext(), bmp);
        ShareAction shareAction = new ShareAction(context)
                .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(image);
        shareAction.share();
    }

    /**
     * Built when the activity is constructed, before context is set, which works because callbacks
     * arrive only after share() runs from a click. onStart does nothing and onResult only logs the
     * platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };
}
