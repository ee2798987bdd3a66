package com.zaltarex.bean;

/**
 * 月份缴费
 */

public class FinanceViewTO {

    /**
     * 记录ID
     */
    public int id;
    /**
     * 记录时间
     */
    public long eventTime;
    /**
     * 金额
     */
    public float money;
    /**
     * 备注
     */
    public String memo;
    /**
     * 类别
     */
    public String categoryName;
}
