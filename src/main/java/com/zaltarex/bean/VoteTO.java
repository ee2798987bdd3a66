/*
 * Holds one vote in a zone: title, status, time window, voting and passing rules, and its list of
 * options.
 */
package com.zaltarex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投票实体
 */

public class VoteTO implements Serializable {
    public Integer id; //表决ID
    public String title; //主题
    public Byte status;
    public long startTime;
    public long endTime;
    public Integer zoneId; //小区
    public Integer userId; //表主

    public Integer voteType;//投票类型：0:普通投票，1：面积投票，2：人数投票
    public Integer passType; //通过方式：0:列表人数，1：所有面积
    public long publishTime; //发布时间
    /**
     * Starts empty rather than null.
     */
    public List<VoteItemTO> voteItems = new ArrayList<>();
}
