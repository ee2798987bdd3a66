/*
 * Describes a visitor pass: who visits and why, car details, billing type, generation and expiry
 * times and the QR code to show.
 */
package com.zaltarex.bean;

import java.io.Serializable;

/**
 * 生成二维码
 */

public class VisitorTO implements Serializable {

    public byte billingType;//收费方式

    public Integer userId;

    public String name;
    public String sex; //F,WOMAN M,MAN
    public String purpose;
    public String ledMessage;  //给物业公司显示的临时消息

    public String carId;
    public Boolean hasCar;

    public String uuid;

    public long expireTime;
    public long genTime;

    public String qrCode;

    public Integer id;//记录ID
}
