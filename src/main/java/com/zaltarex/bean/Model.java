package com.zaltarex.bean;

/**
 * 数据实体基类
 */

public class Model<T> {
    /**
     * 错误码，0无错误
     */
    public Integer errCode = 0;
    /**
     * 错误消息，有errCode为非0时对应的错误消息
     */
    public String errMsg = "";
    /**
     * 结果数据
     */
    public T data;
}
