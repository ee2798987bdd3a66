package com.zaltarex.bean;

/**
 * 数据字典项
 */
public class DictItemTO {
    /**
     * 记录ID
     */
    public int id;
    /**
     * 名称
     */
    public String name;
    /**
     * 备注
     */
    public String memo;
}
