/*
 * Records one like on a proposal item with the liker's name, mobile and avatar.
 */
package com.zaltarex.bean;

import java.io.Serializable;

/**
 * 议事点赞
 */

public class ProposalLikeTO implements Serializable {
    public Integer id;
    public Integer proposalItemId;

    public Integer userId;
    public String nickName;
    public String mobile;
    public String avatar;
    public String avatarUrl;

    public long likeTime; //获取议事时获取
}
