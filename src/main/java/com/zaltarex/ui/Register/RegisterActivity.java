/*
 * Runs the phone-number sign-up screen, which takes a phone number, an SMS code, a password and an
 * optional invitation QR code. Clicks go through OnClick to checks that show a short message and
 * stop at the first bad field, or else post a command code to mHandler. mHandler sends the HTTP
 * requests through DataManager, and its callbacks update the views. The invite code and the house
 * it resolves to are stored in qrcode and houseTO, which can be set from the launching intent or
 * from a scan result delivered over EventBus. After a successful registration both are passed on
 * to CompleteInfoActivity. A second handler runs the countdown on the SMS button, and onDestroy
 * stops it and unregisters from EventBus.
 */
package com.zaltarex.ui.Register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.EncryptUtils;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltarex.R;
import com.zaltarex.Utils.AppManager;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.QrCodeTO;
import com.zaltarex.bean.RegisterTO;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.UserTO;
import com.zaltarex.ui.LoginActivity;
import com.zaltarex.zxing.ScanActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegisterActivity extends Activity {

	/**
	 * Set to this activity in onCreate; the anonymous callbacks below use it for toasts, dialogs
	 * and intents, where a bare this would mean the callback.
	 */
	private RegisterActivity context;

	@BindView(R.id.title_tv_back)
	TextView title_tv_back;
	@BindView(R.id.title_iv_back)
	ImageView title_iv_back;
	@BindView(R.id.title_tv_title)
	TextView title_tv_title;
	@BindView(R.id.title_tv_function)
	TextView title_tv_function;

	@BindView(R.id.register_et_user_phone)
	EditText register_et_user_phone;
	@BindView(R.id.register_iv_user_phone_close)
	ImageView register_iv_user_phone_close;

	@BindView(R.id.register_tv_user_getvalidate)
	TextView register_tv_user_getvalidate;

	@BindView(R.id.register_iv_user_password_eye)
	ImageView register_iv_user_phone_eye;
	@BindView(R.id.register_cb_permit)
	CheckBox register_cb_permit;

	@BindView(R.id.common_btn_function)
	Button common_btn_function;

	@BindView(R.id.register_tv_qrcode)
	TextView register_tv_qrcode;

	@BindView(R.id.register_et_user_validate)
	EditText register_et_user_validate;
	@BindView(R.id.register_et_user_password)
	EditText register_et_user_password;

	/**
	 * ButterKnife sends clicks on every listed id to this one method, and the switch picks the
	 * action by view id.
	 */
	@OnClick({R.id.register_ll_main,R.id.register_iv_user_phone_close,R.id.register_tv_user_getvalidate,
			R.id.register_iv_user_password_eye,
			R.id.register_tv_permit,
			R.id.register_tv_scan, R.id.register_tv_login,
			R.id.title_iv_back, R.id.title_tv_back, R.id.common_btn_function})
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.register_ll_main:
				KeyboardUtils.hideSoftInput(this);
				break;
			case R.id.register_iv_user_phone_close:
				clearPhone();
				break;
			case R.id.register_tv_user_getvalidate:
				checkValidate();
				break;
			case R.id.register_iv_user_password_eye:
				displayPassword();
				break;
			case R.id.register_tv_permit:
				Intent intent = new Intent(context, RegisterInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.register_tv_scan:
				// Marks the scan as made for registration; onEventMainThread ignores scan results
				// unless this value is 1.
				DataManager.scanType = 1;
				intent = new Intent(context, ScanActivity.class);
				startActivity(intent);
				break;
			case R.id.register_tv_login:
				intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
				this.finish();
			case R.id.title_iv_back:
			case R.id.title_tv_back:
				this.finish();
				break;
			case R.id.common_btn_function:
				execNext();
				break;
		}
	}

	private boolean isDisplayPassword = false;

	/**
	 * The helper receives the state from before the toggle, and only then is the flag flipped, so
	 * each tap alternates between showing and hiding the password.
	 */
	private void displayPassword() {
		CommUtility.displayPassword(register_et_user_password, register_iv_user_phone_eye, isDisplayPassword);
		isDisplayPassword = !isDisplayPassword;
	}

	private void clearPhone() {
		register_et_user_phone.setText("");
	}

	/**
	 * Only checks the phone number; the countdown and the SMS request both start in the
	 * CMD_GET_VALIDATE case of mHandler.
	 */
	private void checkValidate() {
		String phone = String.valueOf(register_et_user_phone.getText());
		if (TextUtils.isEmpty(phone)) {
			CommUtility.ShowMsgShort(this, getResources().getString(R.string.phone_number_is_empty));
			return;
		}

		if (!RegexUtils.isMobileSimple(phone)) {
			CommUtility.ShowMsgShort(this, getResources().getString(R.string.phone_number_format_error));
			return;
		}

		mHandler.sendEmptyMessage(CMD_GET_VALIDATE);
	}

	/**
	 * Checks run in order: phone, code, password, then the agreement box. The first failure shows
	 * one message and returns, and the handler reads the fields again when CMD_REGISTER_USER runs.
	 */
	private void execNext() {


		String phone = String.valueOf(register_et_user_phone.getText());
		if (TextUtils.isEmpty(phone)) {
			CommUtility.ShowMsgShort(this, getResources().getString(R.string.phone_number_is_empty));
			return;
		}

		if (!RegexUtils.isMobileSimple(phone)) {
			CommUtility.ShowMsgShort(this, getResources().getString(R.string.phone_number_format_error));
			return;
		}

		String validateCode = String.valueOf(register_et_user_validate.getText());
		if (TextUtils.isEmpty(validateCode)) {
			CommUtility.ShowMsgShort(this, context.getString(R.string.register_get_verification));
			return;
		}

		// The code must be exactly four characters: "123" fails here, while "12a4" passes this
		// check and fails the digit pattern below.
		if (validateCode.length() != 4) {
			CommUtility.ShowMsgShort(this, getString(R.string.register_validate_numbers));
			return;
		}

		// With matches() the whole string must be digits; the pattern would accept an empty
		// string, but that case was already rejected above.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(validateCode);
		if (!isNum.matches()) {
			CommUtility.ShowMsgShort(this, getString(R.string.register_validate_numbers));
			return;
		}

		String password = String.valueOf(register_et_user_password.getText());
		if (TextUtils.isEmpty(password)) {
			CommUtility.ShowMsgShort(this, getString(R.string.register_input_password));
			return;
		}
		// Allowed lengths are 6 to 20 inclusive, so a 5-character password is rejected and a
		// 20-character one passes.
		if (password.length() < 6 || password.length() > 20) {
			CommUtility.ShowMsgShort(this, getString(R.string.register_input_password_numbers));
			return;
		}

		boolean checkPermmit = register_cb_permit.isChecked();
		if (!checkPermmit) {
			CommUtility.ShowMsgShort(this, context.getString(R.string.register_read_permmit));
			return;
		}

		mHandler.sendEmptyMessage(CMD_REGISTER_USER);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		context = this;
		// Views must be bound before initTitleBar and initView touch them; the message posted
		// below is handled only after onCreate returns, so it also finds the views bound.
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);

		// Without the extra this is null rather than the field's empty default. A non-null empty
		// extra still posts the lookup, while the check below hides the label for both null and
		// empty.
		qrcode = getIntent().getStringExtra("qrcode");
		if (qrcode != null) {
			mHandler.sendEmptyMessage(CMD_GET_INVITEINFO);
		}
		if (TextUtils.isEmpty(qrcode)) {
			register_tv_qrcode.setVisibility(View.INVISIBLE);
		}
		initTitleBar();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops scan events from reaching a destroyed screen, and removing the
		// runnable drops any pending countdown tick that would otherwise update views afterwards.
		EventBus.getDefault().unregister(this);
		handler.removeCallbacks(runnable);
	}

	private void initTitleBar() {
		title_tv_title.setText("新用户注册");
		if ("app_yzb".equals("app_yzb")) {
			title_iv_back.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		register_tv_user_getvalidate.setClickable(true);

		common_btn_function.setText("下一步");
	}

	/**
	 * Stops a second countdown chain from starting while one is already being reposted.
	 */
	private boolean isCountingDown = false;

	/**
	 * recLen counts the ticks since the countdown started, total is its length in seconds, and the
	 * remaining time is total minus recLen.
	 */
	int recLen = 0;
	int total = 60;
	Handler handler = new Handler();
	// 获取验证码按钮上的倒计时，每秒刷新一次
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			recLen++;
			int remain = total - recLen;
			if (remain == 0) {
				recLen = 0;
				isCountingDown = false;
				register_tv_user_getvalidate.setClickable(true);
				register_tv_user_getvalidate.setText(getString(R.string.register_show_validateion2));
			} else {
				String display = String.valueOf(remain) + "秒后重发";
				register_tv_user_getvalidate.setText(display);
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Subscribe
	public void onEventMainThread(ParamEvent event) {
		// The event parameter is cast to QrCodeTO, and the raw code is shown until the invite
		// lookup below replaces it with house details or hides the label.
		if (DataManager.scanType == 1) {
			QrCodeTO qrCodeTO = (QrCodeTO) event.getParam();
			register_tv_qrcode.setVisibility(View.VISIBLE);
			register_tv_qrcode.setText("扫描信息：" + qrCodeTO.qrCode);
			qrcode = qrCodeTO.qrCode;
			mHandler.sendEmptyMessage(CMD_GET_INVITEINFO);
		}
	}

	/**
	 * These values go in Message.what and pick the case in mHandler.handleMessage.
	 */
	private final int CMD_REGISTER_USER = 1;
	private final int CMD_GET_VALIDATE = 2;
	private final int CMD_GET_INVITEINFO = 3;
	private final int CMD_GET_USERINFO = 4;

	ProgressDialog progressDialog;

	private HouseTO houseTO;

	/**
	 * Created with the no-argument constructor while the activity is being built, so handleMessage
	 * runs on that thread's looper, which is the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
				case CMD_REGISTER_USER: {
					// Disabling the button blocks a second submission while the request is
					// pending; both callbacks enable it again and close the progress dialog.
					common_btn_function.setEnabled(false);
					progressDialog = CommUtility.openProgressDialog(context, progressDialog, "正在进行注册，请稍候");
					String registerUrl = Constants.JSON_SERVICE_URL + "/user/register";
					RegisterTO register = new RegisterTO();
					String phone = String.valueOf(register_et_user_phone.getText());
					String validateCode = String.valueOf(register_et_user_validate.getText());
					String password = String.valueOf(register_et_user_password.getText());
					register.mobile = phone;
					// The password is sent as a lowercase hex MD5 digest, not as entered.
					register.password = EncryptUtils.encryptMD5ToString(password).toLowerCase();
					register.smscode = validateCode;
					if (DataManager.curZone != null) register.zoneId = DataManager.curZone.id;
					// typeId 0, 1 and 2 put the third-party uid in the wechat, qq or weibo field;
					// any other value leaves all three unset.
					if (DataManager.authTO != null) {
						switch (DataManager.authTO.typeId) {
							case 0:
								register.wechatUid = DataManager.authTO.uid;
								break;
							case 1:
								register.qqUid = DataManager.authTO.uid;
								break;
							case 2:
								register.weiboUid = DataManager.authTO.uid;
								break;
						}
					}
					DataManager.getInst().postHttpRequestJsonType(registerUrl, "YOUR_ACCESS_TOKEN", register,
							new TypeToken<Model<UserTO>>() {
							}.getType(), new DataManager.Callback() {
								@Override
								public void onSuccess(Object o) {
									common_btn_function.setEnabled(true);
									CommUtility.closeProgressDialog(progressDialog);
									Model<UserTO> resultEntity = (Model<UserTO>) o;
									// On errCode 0 the user is kept in DataManager, the mobile
									// number and the user JSON are saved under the "login"
									// preferences, and the app moves on to CompleteInfoActivity
									// with sourcetype 1 and the current qrcode.
									switch (resultEntity.errCode) {
										case 0:
											DataManager.userEntity = resultEntity.data;
											SPUtils spUtils = new SPUtils(DataManager.context, "login");
											spUtils.putString("mobile",resultEntity.data.mobile );
											spUtils.putString("user", new Gson().toJson(DataManager.userEntity));

											CommUtility.ShowMsgShort(context, "用户注册成功");
											KeyboardUtils.hideSoftInput(context);
											Intent intent = new Intent(context, CompleteInfoActivity.class);
											intent.putExtra("sourcetype", 1);
											intent.putExtra("qrcode",qrcode);
											// The label is hidden when there is no code or the
											// invite lookup fails, so its visibility decides
											// whether the house JSON is passed on.
											if(register_tv_qrcode.getVisibility()==View.VISIBLE){
												intent.putExtra("houseto",new Gson().toJson(houseTO));
											}
											startActivity(intent);
											finish();
											break;
										default:
											// Non-zero codes are repacked into a
											// Model<ResultEntity> so that CommUtility.dealResult
											// can handle them.
											Model<ResultEntity> model = new Model<ResultEntity>();
											model.errCode = resultEntity.errCode;
											model.errMsg = resultEntity.errMsg;
											CommUtility.dealResult(context, model);
											break;
									}
								}

								@Override
								public void onFailure(ReturnStatusResultEntity error) {
									common_btn_function.setEnabled(true);
									CommUtility.closeProgressDialog(progressDialog);
									CommUtility.ShowMsgShort(context, error.msg);
								}
							});
				}
				break;
				case CMD_GET_VALIDATE: {

					// The countdown starts before the request is sent, and only if it is not
					// already running.
					if (!isCountingDown) {
						isCountingDown = true;
						runnable.run();

					}
					register_tv_user_getvalidate.setClickable(false);
					String getvalidatecode = Constants.JSON_SERVICE_URL + "/user/sms/";
					String phone = String.valueOf(register_et_user_phone.getText());
					// The URL has the form base + "/user/sms/" + phone + "/auth", with the number
					// entered in the field placed as a path segment.
					getvalidatecode += phone + "/auth";
					DataManager.getInst().getHttpRequestJsonClass(getvalidatecode, "YOUR_ACCESS_TOKEN", ResultEntity.class, new DataManager.Callback() {
						@Override
						public void onSuccess(Object o) {
							ResultEntity resultEntity = (ResultEntity) o;
							switch (resultEntity.code) {
								// On success nothing else happens, and the countdown keeps
								// running.
								case 0:
									break;
								default:
									//处理错误信息
									Model<ResultEntity> model = new Model<ResultEntity>();
									model.errCode = resultEntity.code;
									model.errMsg = resultEntity.message;
									model.data = resultEntity;
									if (resultEntity.code == 3) {
										//手机号已完成注册
										AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
										normalDialog.setMessage("您的手机号已完成注册，请直接登录。\r\n如果遗忘密码请找回。");
										normalDialog.setTitle("提示");
										normalDialog.setPositiveButton("现在登录",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
														// Closes the activities tracked by AppManager before
														// opening LoginActivity.
														AppManager.getAppManager().finishAllActivity();
														Intent intent = new Intent(context, LoginActivity.class);
														startActivity(intent);
														finish();
													}
												});
										normalDialog.setNegativeButton("找回密码",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
														// Opens password recovery with the number filled in,
														// modify set to true and category 2; unlike the
														// login button, this one leaves this activity open.
														Intent intent = new Intent(context, ForgetPasswordActivity.class);
														intent.putExtra("mobile", String.valueOf(register_et_user_phone.getText()));
														intent.putExtra("modify", true);
														intent.putExtra("category", 2);
														startActivity(intent);
													}
												});
										normalDialog.create().show();
									} else {
										CommUtility.dealResult(context, model);
									}
									break;
							}


						}

						@Override
						public void onFailure(ReturnStatusResultEntity error) {
							// A failed request resets the countdown completely, so the user can
							// ask for a code again straight away.
							handler.removeCallbacks(runnable);
							recLen = 0;
							isCountingDown = false;
							register_tv_user_getvalidate.setClickable(true);
							register_tv_user_getvalidate.setText(getString(R.string.register_show_validateion2));
							CommUtility.ShowMsgShort(context, error.msg);
						}
					});
				}
				break;
				case CMD_GET_INVITEINFO:{
					// The URL uses the current value of qrcode, which can come from the intent or
					// from the latest scan.
					String getInviteInfoUrl = Constants.JSON_SERVICE_URL + "/user/invite/" + qrcode;
					DataManager.getInst().getHttpRequestJsonType(getInviteInfoUrl, "YOUR_ACCESS_TOKEN",
							new TypeToken<Model<HouseTO>>(){}.getType(),
							new DataManager.Callback() {
								@Override
								public void onSuccess(Object o) {
									Model<HouseTO> model = (Model<HouseTO>) o;
									// When errCode is not 0, qrcode is cleared and the label
									// hidden, so registration goes on without an invite.
									if (model.errCode == 0) {
										houseTO = model.data;
										String houseInfo = CommUtility.getFullHouseDetail(model.data);
										register_tv_qrcode.setText("扫码信息："+houseInfo);
									} else {//!=0
										CommUtility.ShowMsgShort(context, "邀请码已过期");
										qrcode = "";
										register_tv_qrcode.setVisibility(View.INVISIBLE);
									}
								}

								@Override
								public void onFailure(ReturnStatusResultEntity error) {
									// Both failure cases clear the code and hide the label; HTTP
									// 204 gets its own message, and any other failure shows the
									// server message.
									qrcode = "";
									register_tv_qrcode.setVisibility(View.INVISIBLE);
									if (error.httpCode == 204) {
										CommUtility.ShowMsgShort(context, "此二维码无效，请重新扫描。");
									} else {
										CommUtility.ShowMsgShort(context, error.msg);
									}
								}
							}
					);
				}break;
				case CMD_GET_USERINFO:{
					String getUserUrl = Constants.JSON_SERVICE_URL + "/user";
					// Needs DataManager.userEntity to be set, because its token authorizes the
					// request. On success the user is refreshed, its default house is chosen and
					// saved, and the screen closes.
					DataManager.getInst().getHttpRequestJsonClass(getUserUrl, DataManager.userEntity.token, UserTO.class, new DataManager.Callback() {
						@Override
						public void onSuccess(Object o) {
							DataManager.userEntity = (UserTO)o;
							DataManager.curHouseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
							SPUtils spUtils = new SPUtils(context, "login");
							spUtils.putString("user", new Gson().toJson(DataManager.userEntity));
							finish();
						}

						@Override
						public void onFailure(ReturnStatusResultEntity error) {
							Log.e(this.getClass().getName(),error.msg);
						}
					});
				}break;
			}
		}
	};

	/**
	 * Starts empty. It is set from the intent extra or a scan result, and cleared when the invite
	 * lookup fails.
	 */
	private String qrcode = "";
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a touch-down, the keyboard is hidden when CommUtility.isShouldHideInput decides the
		// touch should hide it, and the event then goes on through normal dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View
			View v = getCurrentFocus();
			if (CommUtility.isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
}
