/*
 * Shows the hub for validating owner identity. Four entries each open their own validation screen,
 * and each receives the sourcetype extra that launched this one. A skip action asks for
 * confirmation and then goes to MainActivity. A service-phone line shows and dials the number from
 * DataManager.modalTO. Views must be bound in onCreate before initTitleBar and initView use them.
 */
package com.zaltarex.ui.Register;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.ui.MainActivity;

public class ValidateOwnerActivity extends BaseActivity {


    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;


    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;

    @BindView(R.id.valiate_owner_tv_telephone)
    TextView valiate_owner_tv_telephone;

    /**
     * Stays -1 when the launching intent has no "sourcetype" extra, because that is the default
     * passed to getIntExtra.
     */
    private int sourceType = -1;
    /**
     * Refers to this activity and is used by the click handlers for the permission check and the
     * toast.
     */
    private ValidateOwnerActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_owner);
        // Must run after setContentView and before initTitleBar and initView, because both of
        // those dereference bound fields.
        ButterKnife.bind(this);

        // Asks for the call permission up front, but the dial click still checks it before placing
        // a call.
        CommUtility.verifyCallPhonePermissions(this);

        DataManager.activityList.add(this);
        context = this;

        sourceType = getIntent().getIntExtra("sourcetype",-1);

        if (sourceType == -1){
            DataManager.activityList.add(context);
        }

        initTitleBar();
        initView();
    }

    /**
     * One handler serves eight ids, and the switch picks the action by the clicked view's id.
     */
    @OnClick({R.id.validate_owner_tv_name, R.id.validate_owner_tv_phone, R.id.validate_owner_tv_certificate, R.id.validate_owner_tv_bills, R.id.title_tv_function, R.id.valiate_owner_tv_telephone, R.id.title_iv_back, R.id.title_tv_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            // Each validation entry forwards sourceType unchanged, so a child screen gets -1 when
            // this screen was opened without the extra.
            case R.id.validate_owner_tv_name:
                Intent ownerNameIntent = new Intent(this, ValidateOwnerNameActivity.class);
                ownerNameIntent.putExtra("sourcetype",sourceType);
                startActivity(ownerNameIntent);
                break;
            case R.id.validate_owner_tv_phone:
                Intent ownerPhoneIntent = new Intent(this, ValidateOwnerPhoneActivity.class);
                ownerPhoneIntent.putExtra("sourcetype",sourceType);
                startActivity(ownerPhoneIntent);
                break;
            case R.id.validate_owner_tv_certificate:
                Intent certificateIntent = new Intent(this, ValidateCertificateActivity.class);
                certificateIntent.putExtra("sourcetype",sourceType);
                startActivity(certificateIntent);
                break;
            case R.id.validate_owner_tv_bills:
                Intent billsIntent = new Intent(this, ValidateBillsActivity.class);
                billsIntent.putExtra("sourcetype",sourceType);
                startActivity(billsIntent);
                break;
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.title_tv_back:
                finish();
                break;
            // The positive button only closes the dialog and keeps the user here. The negative
            // button leaves the flow.
            case R.id.title_tv_function:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("跳过验证业主身份的步骤,您将无法享受\r后续相关物业与社区服务,强烈建议您完善个人资料");
                builder.setTitle("提示");
                builder.setPositiveButton("继续验证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("坚持跳过", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(ValidateOwnerActivity.this,MainActivity.class);
                        // With CLEAR_TOP, an existing MainActivity in the task is brought forward
                        // and the activities above it are finished. finish() then also closes this
                        // screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
                builder.create().show();
                break;
            case R.id.valiate_owner_tv_telephone:
                // If modalTO is null, the click does nothing.
                if (DataManager.modalTO != null) {
                    String telephone = DataManager.modalTO.servicePhone;
                    Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
                    // ACTION_CALL needs CALL_PHONE granted. Without it, a short toast is shown and
                    // no call is started.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        CommUtility.ShowMsgShort(context, "没有权限，请重新设置");
                        return;
                    }
                    startActivity(phoneIntent);
                }
                break;
            default:
                break;
        }
    }

    private void initTitleBar() {
        title_tv_title.setText("验证业主身份");
        title_tv_function.setVisibility(View.VISIBLE);
        title_tv_function.setText("跳过");
    }

    private void initView() {
        // If modalTO is null, the label keeps whatever the layout gave it.
        if (DataManager.modalTO != null) {
            if (DataManager.modalTO.servicePhone != null) {
                String str = "如验证有困难，请拨打客服电话：";
                str += DataManager.modalTO.servicePhone;
                SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);//设置颜色
                // The span starts one character after the full-width colon that ends the prefix,
                // so only the appended phone number turns blue. For example, with a number
                // "12345", only those five characters are coloured. EXCLUSIVE_INCLUSIVE would also
                // colour text added at the end.
                ssb.setSpan(fcs, str.indexOf("：") + 1, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置作用范围,标志
                valiate_owner_tv_telephone.setText(ssb);
            } else {
                // With no service phone there is nothing to dial, so the line is hidden.
                valiate_owner_tv_telephone.setVisibility(View.GONE);
            }
        }

    }

}
