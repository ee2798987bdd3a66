package com.zaltarex.bean;

import java.io.Serializable;

/**
 * 投票房源(返回时对应好有投票房号)
 */
public class VoteHouseTO implements Serializable {
    public Integer id; //记录ID
    public Integer houseId; //房产ID
    public String house;//房号
    public Integer voteItemId;//投票项ID
    /**
     * voteTime is a primitive long and reads 0 when unset.
     */
    public long voteTime; //投票时间
}
