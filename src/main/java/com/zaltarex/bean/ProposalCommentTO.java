/*
 * Holds one comment on a proposal item, with author, optional reply target, publish time and like
 * summary.
 */
package com.zaltarex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 议事评论
 */

public class ProposalCommentTO implements Serializable {
    public Integer id; //ID
    public String text; //评论内容
    public Integer replyId; //回复评论ID
    public String replynickName;//回复昵称
    public String nickName;//名字
    public String avatarUrl;//头像
    public String avatar;
    public Integer proposalItemId; //议事项ID
    public long publishTime; //发布时间
    public Integer userId;//所属用户id
    public String house;

    public Integer totalLikes; //点赞数
    /**
     * Starts empty rather than null; totalLikes, not this list's size, is the full count.
     */
    public List<CommentLikeTO> commentLikes = new ArrayList<>(); //点赞列表，只包含最后所有点赞中的几个显示用数据
}
