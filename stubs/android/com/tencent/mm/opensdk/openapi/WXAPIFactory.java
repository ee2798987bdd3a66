/*
 * Stand-in for com.tencent.mm.opensdk.openapi.WXAPIFactory (WeChat SDK is not rebuilt): the API it
 * makes behaves as if WeChat were not installed: registering and sending fail, nothing is paid.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.d("WXAPI", "WeChat is not installed; app not registered");
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Log.d("WXAPI", "WeChat is not installed; pay request " + req.prepayId + " not sent");
                return false;
            }
        };
    }
}
