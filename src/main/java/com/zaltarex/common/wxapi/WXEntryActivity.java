/*
 * Empty subclass inheriting WeChat callback handling from Umeng's WXCallbackActivity unchanged.
 */
package com.zaltarex.common.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
