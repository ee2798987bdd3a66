/*
 * Stand-in for com.tencent.mm.opensdk.modelbase.BaseResp (WeChat SDK is not rebuilt): the answer WeChat
 * hands back; errCode 0 is success, -2 the user cancelled.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
}
