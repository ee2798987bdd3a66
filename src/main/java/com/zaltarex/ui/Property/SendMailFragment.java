/*
 * Collects a courier choice, the sender's name, mobile number, region and street address, checks
 * them, and posts them as an ExpressOrderTO to /user/express. The courier arrives asynchronously:
 * tapping the courier row opens ExpressCompanyActivity, and the choice comes back on the default
 * EventBus, which writes its name and code into two text views that submit later reads. The region
 * is typed into a dialog as space-separated words and split back into province, city and district
 * at submit time. EventBus registration happens with the first view inflation and is undone in
 * onDestroy.
 */
package com.zaltarex.ui.Property;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.ExpressOrderTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.ShipperTO;
import com.zaltarex.ui.Common.ExpressCompanyActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 寄快递：选择快递公司（ExpressCompanyActivity回传ShipperTO），填写寄件人姓名、电话、
 * 所在地区和详细地址，提交寄件订单。
 */
public class SendMailFragment extends Fragment {
    @BindView(R.id.send_mail_tv_courier)
    TextView send_mail_tv_courier;
    @BindView(R.id.send_mail_tv_courier_id)
    TextView send_mail_tv_courier_id;
    @BindView(R.id.send_mail_et_sender_name)
    EditText send_mail_et_sender_name;
    @BindView(R.id.send_mail_et_sender_phone)
    EditText send_mail_et_sender_phone;
    @BindView(R.id.send_mail_tv_sender_province)
    TextView send_mail_tv_sender_province;
    @BindView(R.id.send_mail_et_sender_address_detail)
    EditText send_mail_et_sender_address_detail;
    @BindView(R.id.common_btn_function)
    Button common_btn_function;

    /**
     * Cached across onCreateView calls, so the form, its bindings and the EventBus registration
     * are created only once for each fragment instance.
     */
    private View rootView;
    private ProgressDialog progressDialog;

    public static SendMailFragment newInstance() {
        return new SendMailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding and registration happen only on the first call. Later calls reuse the
        // same view, which keeps any text already entered.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_send_mail, container, false);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
            initView();
        }
        // A reused view may still be attached to its old parent. Detaching it avoids the
        // framework's "child already has a parent" error when the view is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        common_btn_function.setText("提交");
        // 寄件人默认是当前用户
        if (!TextUtils.isEmpty(DataManager.userEntity.realname)) {
            send_mail_et_sender_name.setText(DataManager.userEntity.realname);
        }
        // As with the name, the phone is prefilled only if the profile value is non-empty.
        // Otherwise the input is left blank for the user.
        if (!TextUtils.isEmpty(DataManager.userEntity.mobile)) {
            send_mail_et_sender_phone.setText(DataManager.userEntity.mobile);
        }
    }

    @OnClick({R.id.send_mail_tv_courier, R.id.common_btn_function, R.id.sender_mail_ll_region, R.id.fragment_send_mail_ll_main})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.send_mail_tv_courier:
                startActivity(new Intent(getActivity(), ExpressCompanyActivity.class));
                break;
            case R.id.sender_mail_ll_region:
                pickRegion();
                break;
            case R.id.common_btn_function:
                submit();
                break;
            case R.id.fragment_send_mail_ll_main:
                // Tapping the background layout dismisses the soft keyboard.
                KeyboardUtils.hideSoftInput(getActivity());
                break;
        }
    }

    /**
     * 所在地区按"省 市 区"输入，以空格分隔。
     */
    private void pickRegion() {
        final EditText editText = new EditText(getActivity());
        editText.setHint("省 市 区（以空格分隔）");
        // The dialog starts with the current region, so the user edits it rather than retyping it.
        editText.setText(send_mail_tv_sender_province.getText());
        new AlertDialog.Builder(getActivity())
                .setTitle("所在地区")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trims the input and collapses each run of whitespace to one space. For
                        // example, " A  B\tC " becomes "A B C", so submit's split(" ") yields one
                        // part per level.
                        send_mail_tv_sender_province.setText(String.valueOf(editText.getText()).trim().replaceAll("\\s+", " "));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void submit() {
        // Unlike the other inputs, this is not trimmed. It holds whatever onEventMainThread last
        // wrote, or the layout's text if no courier was picked.
        String shipperCode = String.valueOf(send_mail_tv_courier_id.getText());
        String name = String.valueOf(send_mail_et_sender_name.getText()).trim();
        String phone = String.valueOf(send_mail_et_sender_phone.getText()).trim();
        String region = String.valueOf(send_mail_tv_sender_province.getText()).trim();
        String address = String.valueOf(send_mail_et_sender_address_detail.getText()).trim();
        // The checks run in form order and stop at the first failure, with a single toast.
        if (TextUtils.isEmpty(shipperCode)) {
            CommUtility.ShowMsgShort(getActivity(), "请选择快递公司");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            CommUtility.ShowMsgShort(getActivity(), "请输入寄件人姓名");
            return;
        }
        // The phone must match RegexUtils' exact mobile pattern, so an empty value also fails
        // here.
        if (!RegexUtils.isMobileExact(phone)) {
            CommUtility.ShowMsgShort(getActivity(), "请输入正确的手机号码！");
            return;
        }
        if (TextUtils.isEmpty(region)) {
            CommUtility.ShowMsgShort(getActivity(), "请输入寄件人所在地区");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            CommUtility.ShowMsgShort(getActivity(), "请输入寄件人详细地址");
            return;
        }
        // The dialog has already reduced the region to single spaces, so "A B C" gives province A,
        // city B and district C. With only "A", city and district are sent as empty strings. Any
        // words after the third are ignored.
        String[] parts = region.split(" ");
        ExpressOrderTO orderTO = new ExpressOrderTO();
        orderTO.userId = DataManager.userEntity.id;
        orderTO.shipperCode = shipperCode;
        orderTO.senderName = name;
        orderTO.senderMobile = phone;
        orderTO.senderProvince = parts[0];
        orderTO.senderCity = parts.length > 1 ? parts[1] : "";
        orderTO.senderDistrict = parts.length > 2 ? parts[2] : "";
        orderTO.senderAddress = address;

        // The button stays disabled until one of the callbacks runs, so repeated taps cannot post
        // a second order while one is in flight.
        common_btn_function.setEnabled(false);
        progressDialog = CommUtility.openProgressDialog(getActivity(), progressDialog, "提交中,请稍候…");
        DataManager.getInst().postHttpRequestJsonClass(Constants.JSON_SERVICE_URL + "/user/express", DataManager.userEntity.token,
                orderTO, ResultEntity.class, new DataManager.Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        CommUtility.closeProgressDialog(progressDialog);
                        common_btn_function.setEnabled(true);
                        // The progress dialog and button are reset first. Work that needs the
                        // activity is skipped if the fragment was detached while the request was
                        // running.
                        if (!isAdded()) {
                            return;
                        }
                        ResultEntity response = (ResultEntity) o;
                        // Code 0 means accepted. Any other code is wrapped in a Model so that
                        // CommUtility.dealResult handles it the same way as other server results.
                        if (response.code == 0) {
                            CommUtility.ShowMsgShort(getActivity(), "寄件订单已提交");
                            KeyboardUtils.hideSoftInput(getActivity());
                            // Only the street address is cleared. Courier, name, phone and region
                            // stay filled for a next order.
                            send_mail_et_sender_address_detail.setText("");
                            startActivity(new Intent(getActivity(), MailInfoActivity.class));
                        } else {
                            Model<ResultEntity> model = new Model<>();
                            model.errCode = response.code;
                            model.errMsg = response.message;
                            model.data = response;
                            CommUtility.dealResult(getActivity(), model);
                        }
                    }

                    @Override
                    public void onFailure(ReturnStatusResultEntity error) {
                        CommUtility.closeProgressDialog(progressDialog);
                        common_btn_function.setEnabled(true);
                        if (isAdded()) {
                            CommUtility.ShowMsgShort(getActivity(), error.msg);
                        }
                    }
                });
    }

    /**
     * ExpressCompanyActivity以ParamEvent(ShipperTO)回传选中的快递公司；其他事件不处理。
     */
    @Subscribe
    public void onEventMainThread(ParamEvent event) {
        // ValidateOwnerNameActivity posts ParamEvents with other payloads on the same bus, so the
        // payload type is checked before the cast.
        if (event.getParam() instanceof ShipperTO) {
            ShipperTO shipperTO = (ShipperTO) event.getParam();
            send_mail_tv_courier.setText(shipperTO.shipperName);
            send_mail_tv_courier_id.setText(shipperTO.shipperCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens only inside the first onCreateView, so the check covers a fragment
        // that is destroyed without ever creating its view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
