package com.zaltarex.bean;

/**
 * 月费用
 */

public class MonthTO {

    /**
     * 月份：2017年3月，2017年2月……
     */
    public String month;

    /**
     * 金额
     */
    public float money;
}
