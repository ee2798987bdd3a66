package com.zaltarex.bean;

/**
 * 收取/支出条目
 */

public class FinanceItemTO {
    /**
     * 记录ID
     */
    public int id;
    /**
     * 名称
     */
    public String name;
    /**
     * 类型 1：收入 2：支出
     */
    public int category;
}
