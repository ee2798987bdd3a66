/*
 * Stand-in for com.tencent.mm.opensdk.modelpay.PayReq (WeChat pay is not rebuilt): the fields of a
 * WeChat pay request.
 */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
