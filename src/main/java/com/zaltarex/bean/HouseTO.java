/*
 * Describes one user's house from region and zone down to building, unit, floor and room, with car
 * and house balances and review state; id starts at -1 rather than null.
 */
package com.zaltarex.bean;

import java.io.Serializable;

/**
 * 房产
 */

public class HouseTO implements Serializable {

    /**
     * 记录ID,用户的房产ID
     */
    public Integer id = -1;

    /**
     * 用户ID
     */
    public Integer userId;

    public String region; //区域（北京）
    public String zoneName; //小区名字

    /**
     * 小区ID
     */
    public Integer zoneId;


    /**
     * 楼
     */
    public String building;

    /**
     * 单位
     */
    public String unit;

    /**
     * 层
     */
    public String floor;
    /**
     * 房号
     */
    public String room;

    /**
     * 车辆余额
     */
    public Integer carBalance;


    public Byte houseRole; //通过小区表进行查询，会多出角色信息。

    /*房产余额*/
    public Integer total;

    /*身份审核之后用到的*/
    public Boolean isDefault;
    /**
     * Review status, kept next to isDefault for use after identity review.
     */
    public Integer status;
}
