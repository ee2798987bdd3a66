package com.zaltarex.bean;

/**
 * 二维码
 */

public class QrCodeTO {
    //报修二维码
    //二维码用于显示
    public String qrCode;

}
