/*
 * Stand-in for com.tencent.mm.opensdk.openapi.IWXAPIEventHandler (WeChat SDK is not rebuilt): receives
 * WeChat's answer from IWXAPI.handleIntent.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
