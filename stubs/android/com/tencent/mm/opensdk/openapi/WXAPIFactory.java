/*
 * Stand-in for com.tencent.mm.opensdk.openapi.WXAPIFactory (WeChat SDK is not rebuilt): the API it
 * makes behaves as if WeChat were not installed: registering fails, nothing is paid. A pay request is
 * answered "unpaid" (errCode -2, cancelled) the way WeChat answers: it starts the app's pay entry
 * activity (named beside the app's WXEntryActivity, common.wxapi) with the result, which
 * handleIntent reads back.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.d("WXAPI", "WeChat is not installed; app not registered");
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Log.d("WXAPI", "WeChat is not installed; pay request " + req.prepayId + " not sent; answered unpaid");
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".common.wxapi.WXPayEntryActivity")
                        .putExtra(ERR_CODE, -2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
