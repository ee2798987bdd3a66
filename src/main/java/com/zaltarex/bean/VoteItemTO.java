/*
 * Holds one vote option with its text, parent vote id, total count and recent voting houses.
 */
package com.zaltarex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投票项目（对应投票列表中的某项）
 */

public class VoteItemTO implements Serializable {
    public Integer id; //投票项ID
    public String text; //标题
    public Integer voteId; //投票ID
    public List<VoteHouseTO> likes = new ArrayList<>(); //投票房源列表（此数据用最近投票查询）
    public Integer totalLikes; //某项投票总数
}
