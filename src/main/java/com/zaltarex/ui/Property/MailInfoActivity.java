/*
 * Shows a detail screen whose title and button text are set in code. onCreate inflates the layout,
 * binds the annotated views, then fills the title bar and the button, and both the back icon and
 * the bottom button close the screen through OnClick.
 */
package com.zaltarex.ui.Property;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;

public class MailInfoActivity extends BaseActivity {
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.common_btn_function)
    Button common_btn_function;


    @OnClick({R.id.title_iv_back,R.id.common_btn_function})
    public void OnClick(View v) {
        // Both IDs fall through to finish(), so the icon and the button act the same; any other ID
        // is ignored.
        switch (v.getId()) {
            case R.id.title_iv_back:
            case R.id.common_btn_function:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_info);

        // Binding must come after setContentView, since it looks views up in the inflated content,
        // and before initTitleBar and initView, which use the bound fields.
        ButterKnife.bind(this);
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_title.setText("发件详情");
    }

    private void initView(){
        common_btn_function.setText("返回");
    }
}
