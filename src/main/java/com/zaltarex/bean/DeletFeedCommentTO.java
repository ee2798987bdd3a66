package com.zaltarex.bean;

/**
 * 发布/修改/删除动态中的评论
 */

public class DeletFeedCommentTO {
}
