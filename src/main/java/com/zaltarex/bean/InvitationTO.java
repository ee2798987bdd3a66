package com.zaltarex.bean;

/**
 * 邀请码
 */

public class InvitationTO {

    /*记录ID*/
    public String id;
    /*过期时间*/
    public long expireTime;

}
