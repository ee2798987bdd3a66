/*
 * One tracking step: accept time, station text and remark.
 */
package com.zaltarex.bean;

/**
 * 服务器获取快件物流信息
 */

public class MailTraceTO {

    public long AcceptTime; //2017 - 06 - 28 16: 56: 12
    public String AcceptStation; //XXX快递，广州XX区公司 -XX已揽件
    public String Remark;


}
