package com.zaltarex.bean;

/**
 * 请求/我的记录
 */

public class MailTO {

    //记录ID
    public Integer id;

    /*收派员拿件时间*/
    public long pickupTime;

    /**
     * expressNo is a string, so leading zeros in a tracking number are kept.
     */
    public String expressNo;//出货单号
    public String carrierCode;//快递公司
    public Integer status;//状态：O已发货B已筛单K已确认F截单

}
