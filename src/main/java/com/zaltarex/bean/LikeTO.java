/*
 * Records one like on a feed with the liker's ids, name, mobile, avatar, house and like time.
 */
package com.zaltarex.bean;

import java.io.Serializable;

/**
 * 点赞实体
 */

public class LikeTO implements Serializable {
    public Integer id;
    public Integer userId;
    public String userSsoId;
    public String nickName;
    public String avatarUrl;
    public Integer feedId;
    public long likeTime;
    public String mobile;
    public String avatar;
    public String house; //房号（101栋1单元1层）
}
