/*
 * Holds one item of a proposal with its text, counts and short comment and like lists.
 */
package com.zaltarex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 议事项
 */

public class ProposalItemTO implements Serializable {
    public Integer id; //记录ID
    public String text; //描述
    public Integer totalLikes; //点赞数
    public Integer totalComments; //评论数

    public List<ProposalCommentTO> proposalComments = new ArrayList<>(); //评论列表，只包含最后所有评论中的几个显示用数据

    /**
     * Likes on this item; starts empty, so it is non-null until replaced.
     */
    public List<ProposalLikeTO> proposalLikes = new ArrayList<>();


    public Integer proposalId; //所属议事
}
