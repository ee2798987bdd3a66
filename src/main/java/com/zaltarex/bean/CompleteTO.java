/*
 * Collects the nickname, sex and avatar for signup, plus real name, invitation and house.
 */
package com.zaltarex.bean;

/**
 * 用户补全信息
 */

public class CompleteTO {
    //注册
    public String nickname;
    public int sex;
    public String avatar;

    //完善用户信息
    public String realname;
    public String invitation;
    public HouseTO house;
}
