/*
 * Carries nickname, sex, avatar and real name for a profile edit.
 */
package com.zaltarex.bean;

/**
 * 完善用户信息
 */

public class ModifyTO {


    public String nickname;
    public int sex;
    public String avatar;

    public String realname;
}
