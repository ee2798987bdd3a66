/*
 * Shows an about screen with a title bar, a service phone number and a logo. onCreate sets the
 * layout, requests call permission, binds views and only then fills the title bar, so the bound
 * fields exist when initTitleBar uses them. The phone number comes from
 * DataManager.userEntity.zoneProfile parsed as ModalTO. One click handler covers going back,
 * dialing the number and a hidden logo tap counter that opens DebugActivity.
 */
package com.zaltarex.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.ModalTO;

public class AboutActivity extends BaseActivity {
    /**
     * Set in onCreate and used by OnClick for the permission check and the toast.
     */
    private AboutActivity context;

    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;

    @BindView(R.id.about_service_tel)
    TextView about_service_tel;
    @BindView(R.id.about_logo)
    View about_logo;

    /**
     * Counts logo taps and is reset to 0 on the tenth; other clicks leave it unchanged.
     */
    private int tapCount = 0;

    @OnClick({
        R.id.title_iv_back, R.id.title_tv_back,
        R.id.about_service_tel, R.id.about_logo
    })
    public void OnClick(View v){
        // Both back views fall through to the same finish call.
        switch (v.getId()){
            case R.id.title_tv_back:
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.about_logo:
                // 连续点击10次进入调试页面
                tapCount++;
                // Example: the 10th tap opens DebugActivity and resets the counter, so taps 11 to
                // 19 do nothing and the 20th opens it again.
                if(tapCount==10){
                    tapCount = 0;
                    startActivity(new Intent(this,DebugActivity.class));
                }
                break;
            case R.id.about_service_tel:
                String mobile = String.valueOf(about_service_tel.getText());
                Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                // ACTION_CALL needs CALL_PHONE; if it is not granted, for instance because the
                // request from onCreate was refused, only a toast is shown and no call starts.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    CommUtility.ShowMsgShort(context,"没有权限，请重新设置");
                    break;
                }
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        CommUtility.verifyCallPhonePermissions(this);
        ButterKnife.bind(this);

        context = this;

        initTitleBar();
    }

    private void initTitleBar() {
        title_tv_title.setText("关于我们");
        title_iv_back.setVisibility(View.VISIBLE);
        // Gson returns null for null or empty JSON, so the layout's default number stays.
        ModalTO modalTO = new Gson().fromJson(DataManager.userEntity.zoneProfile,ModalTO.class);
        if (modalTO != null){
            about_service_tel.setText(modalTO.servicePhone);
        }
    }
}
