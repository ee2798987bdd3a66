/*
 * Wraps mail data with a type and the list position it affects.
 */
package com.zaltarex.bean;

/**
 * 查询快递详细流程
 */

public class OperateMailTO<T> {
    public Integer type;
    public Integer curPosition;
    public T data;
}
