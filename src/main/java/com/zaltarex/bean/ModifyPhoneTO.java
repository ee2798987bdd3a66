/*
 * Carries the current mobile, new mobile and SMS code for a number change.
 */
package com.zaltarex.bean;

/**
 * 修改手机号码
 */

public class ModifyPhoneTO {


    public String mobile; //账号
    public String newMobile; //新手机号

    public String smscode;
}
