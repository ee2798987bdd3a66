package com.zaltarex.bean;

/**
 * 财务通用实体
 */

public class FinanceOpTO<T> {
    public int category;
    /**
     * Which type data holds depends on category, so cast data to match category.
     */
    public T data;//TotalTO or FinanceViewTO or data
}
