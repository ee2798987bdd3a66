package com.zaltarex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 议事实体
 */

public class ProposalTO implements Serializable {
    public Integer id; //记录ID
    public long publishTime; //发布时间
    public String title; //标题
    public String nickname; //用户名
    /**
     * status is a boxed Byte and stays null until set.
     */
    public Byte status;
    public Integer zoneId; //小区ID
    public Integer userId; //发布者ID
    public String house; //发布者房号
    public String avatarUrl; //发布者头像
    public String avatar;
    public Boolean userHide;//是否隐藏真实身份
    /**
     * proposalItems starts as an empty list, never null, so callers can iterate it directly.
     */
    public List<ProposalItemTO> proposalItems = new ArrayList<>(); //议事内容
}
