/*
 * Wraps a feed change with the list type, position to refresh, payload and category.
 */
package com.zaltarex.bean;

/**
 * 保存动态的点赞/评论/误删相关信息
 */
public class OperateFeedTO<T> {
    public Integer type; //在那个位置查询数据：1导航栏home,2帖子详情页面,3点赞列表页面,4我的帖子,5某个用户的动态列表
    public Integer curPosition;//更新的位置
    public T data;//数据
    public Integer category;
}
