/*
 * Read-only holder with no setters, so its values come only from whatever deserializes the
 * response into the fields.
 */
package com.zaltarex.bean;

/**
 * 用户钱包余额（/paycenter/balance/user 的返回），余额在 additional 中
 */
public class Belance {
    private int code;
    private String message;
    private String additional;//余额

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getAdditional() {
        return additional;
    }
}
