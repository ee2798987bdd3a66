/*
 * Shows the screen that follows a submitted house registration, with a verification-pending title
 * and one finish button. Both that button and the back arrow call CommUtility.closeActivity. They
 * then open MainActivity when DataManager.isRegister is set, or MineHouseActivity otherwise.
 */
package com.zaltarex.ui.Register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Mine.MineHouseActivity;

public class SubmitFinish extends AppCompatActivity {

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

    /**
     * The two ids share one branch, so the back arrow acts exactly like the finish button instead
     * of simply returning to the previous screen.
     */
    @OnClick({R.id.title_iv_back, R.id.common_btn_function})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
            case R.id.common_btn_function:
                if (DataManager.isRegister) {
                    CommUtility.closeActivity();
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                } else {
                    CommUtility.closeActivity();
                    Intent intent = new Intent(this, MineHouseActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_finish);
        // Added to the same shared list that the room tap in SelectHouseActivity finishes and
        // clears.
        DataManager.activityList.add(this);
        ButterKnife.bind(this);
        // These must follow ButterKnife.bind, since both write to the bound views.
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_title.setText("等待验证");
    }

    private void initView() {
        common_btn_function.setText("完成");
    }
}
