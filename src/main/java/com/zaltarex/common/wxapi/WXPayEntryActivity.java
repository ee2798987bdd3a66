package com.zaltarex.common.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltarex.bean.ParamEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Started by WeChat with the pay result; hands it to the web page that asked to pay, as the
 * "weixinResp" event AppTitleWebViewActivity waits for.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new ParamEvent<String>("weixinResp", "{\"errCode\":" + resp.errCode + "}"));
    }
}
