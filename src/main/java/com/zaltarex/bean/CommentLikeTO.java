package com.zaltarex.bean;

import java.io.Serializable;

/**
 * 点赞实体
 */

public class CommentLikeTO implements Serializable {
    public Integer id; //ID
    /**
     * likeTime is a primitive long, so a missing value reads as 0, never null.
     */
    public long likeTime; //时间
    public Integer userId; //用户ID
    public Integer proposalCommentId; //评论ID
}
