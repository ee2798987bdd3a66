package com.zaltarex.bean;

/**
 * 点击注册、忘记密码的进行预注册的返回
 */

public class ResultEntity {
    /**
     * code is primitive, so an unset code reads 0, the success value.
     */
    public int code;//0:注册成功  1:注册失败
    public String message;//消息
    public String additional;//附加消息
}
