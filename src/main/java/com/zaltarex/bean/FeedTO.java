package com.zaltarex.bean;

import com.lzy.ninegrid.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 动态
 */

public class FeedTO implements Serializable {
    public Integer id;
    public String title; //标题
    public String text; //内容
    /**
     * images is the raw string and urlImage its converted list; keep the two in step.
     */
    public String images; //图片列表
    public List<ImageInfo> urlImage; //图片列表转化后
    public long publishTime; //发布时间
    /**
     * userHide is boxed, so null is distinct from false.
     */
    public Boolean userHide; //是否隐藏真实身份
    public Integer categoryId; //分类ID

    public Integer userId;//用户ID
    public Integer totalLikes;//点赞数
    public Integer totalComments;//总评论数
    public String userSsoId;//发布者手机号
    public String nickName;//发布者昵称
    public String avatarUrl;
    public String avatar;//头像图片
    public Integer zoneId; //小区ID
    public String house;

    /**
     * like is primitive and reads false by default.
     */
    public boolean like;
}
