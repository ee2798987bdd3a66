/*
 * Stand-in for com.umeng.weixin.callback.WXCallbackActivity (Umeng WeChat share/sign-in is not
 * rebuilt): WeChat never calls back here, so if the screen is opened it just closes.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
