/*
 * Carries an invitation-code category, which the constructor copies into type.
 */
package com.zaltarex.bean;

/**
 * 邀请码
 */

public class InviteCodeTO {

    public InviteCodeTO(int category) {
        this.type = category;
    }

    /*邀请码分类*/
    public int type;
}
