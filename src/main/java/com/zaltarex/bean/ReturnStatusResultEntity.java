/*
 * Carries an HTTP status code, message and error flag.
 */
package com.zaltarex.bean;

/**
 * 获取返回的Response状态
 */

public class ReturnStatusResultEntity {
    public int httpCode;
    public String msg;
    public boolean isError;
}
