/*
 * Carries an account mobile, new password and SMS code for a password change.
 */
package com.zaltarex.bean;

/**
 * 修改密码
 */

public class ModifyPasswordTO {

    public String mobile; //账号
    public String newPassword; //新密码

    public String smscode;
}
