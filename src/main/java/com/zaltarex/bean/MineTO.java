package com.zaltarex.bean;

/**
 * 我的信息通用实体
 */

public class MineTO<T> {
    /**
     * category selects the shape of data as listed below; cast data to match.
     */
    public int category;
    //0:未绑定HouseEntity
    //1:HouseEntity List<HouseEntity>
    //2:待审核 HouseEntity
    //3:HouseEntity HouseEntity
    public T data;
}
