/*
 * Shows the registration notice screen. onCreate sets the layout, binds the views with
 * ButterKnife, fills in the title bar and loads a bundled HTML page into the WebView. Either back
 * control closes the screen.
 */
package com.zaltarex.ui.Register;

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

public class RegisterInfoActivity extends BaseActivity {

	@BindView(R.id.title_iv_back)
	ImageView title_iv_back;
	@BindView(R.id.title_tv_back)
	TextView title_tv_back;
	@BindView(R.id.title_tv_title)
	TextView title_tv_title;
	@BindView(R.id.title_tv_function)
	TextView title_tv_function;

	@BindView(R.id.register_wv_info)
	WebView register_wv_info;



	/**
	 * Both title-bar back controls share this handler and end the activity.
	 */
	@OnClick({R.id.title_iv_back, R.id.title_tv_back})
	public void OnClick(View v) {
		switch(v.getId())
		{
			case R.id.title_tv_back:
			case R.id.title_iv_back:
				this.finish();
				break;
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_info);
		// Binding must follow setContentView so the ids resolve, and it must precede initTitleBar,
		// which uses the bound fields.
		ButterKnife.bind(this);

		initTitleBar();

		register_wv_info.loadUrl("file:///android_asset/APPService.html");

	}

	private void initTitleBar()
	{
		title_iv_back.setVisibility(View.VISIBLE);
		title_tv_back.setVisibility(View.VISIBLE);
		title_tv_back.setText("返回");
		title_tv_title.setText("注册须知");
	}

}
