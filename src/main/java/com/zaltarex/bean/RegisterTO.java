package com.zaltarex.bean;

/**
 * 注册
 */
public class RegisterTO {
    public String mobile;
    public String smscode;
    public String password; //注册密码
    public String weiboUid; //新浪微博
    public String wechatUid; //微信
    public String qqUid; //qq用户id
    /**
     * zoneId is a primitive int, so an unset zone reads 0.
     */
    public int zoneId; //小区id
}
