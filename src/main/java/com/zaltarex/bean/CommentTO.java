/*
 * Holds one comment on a feed with its author, house, reply target and publish time.
 */
package com.zaltarex.bean;

import java.io.Serializable;

/**
 * 通用评论
 */

public class CommentTO implements Serializable {
    public Integer id;
    public String text; //评论内容
    public String nickName;//用户昵称
    public String avatarUrl;//头像
    public String house;//房号
    public String avatar;
    public long publishTime;

    public Integer feedId; //动态ID

    public Integer userId;
    public String userSsoId;
    public String replynickName;//回复用户昵称
    /**
     * Set together with replynickName when the comment answers someone.
     */
    public Integer replyId;
}
