/*
 * Shows the service agreement screen: after the layout is bound it sets up the title bar and loads
 * a bundled HTML asset into the WebView, and either back view closes the activity.
 */
package com.zaltarex.ui.Mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;

public class ServiceAgreementActivity extends BaseActivity {
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;        //返回
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;         //返回
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;        //标题
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;     //功能

    //详情
    @BindView(R.id.register_wv_info)
    WebView register_wv_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this);
        initTitleBar();
        register_wv_info.loadUrl("file:///android_asset/APPService.html");
    }
    //点击返回关闭页面
    @OnClick({R.id.title_iv_back, R.id.title_tv_back})
    public void OnClick(View view){
        // Both annotated ids finish the screen, so the clicked view is not inspected.
        finish();

    }
    //初始化标题栏
    private void initTitleBar() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("返回");
        title_tv_title.setText("服务协议");
    }
}
