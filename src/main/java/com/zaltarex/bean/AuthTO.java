/*
 * Carries a third-party account's uid, display name, avatar, gender and type code.
 */
package com.zaltarex.bean;

/**
 * 提交微博等信息
 */

public class AuthTO {
    public String uid;
    public String screen_name;
    public String profile_image_url;//头像
    public String gender;
    public int typeId;
}
