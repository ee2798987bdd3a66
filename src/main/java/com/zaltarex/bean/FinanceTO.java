/*
 * One property fee record: time, amount, category id, record id and memo.
 */
package com.zaltarex.bean;

/**
 * 物业缴费
 */

public class FinanceTO {

    public long eventTime;
    public float money;
    public int financeCategoryId;
    public int id;

    public String memo;

}
