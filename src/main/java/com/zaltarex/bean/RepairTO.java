package com.zaltarex.bean;

import com.lzy.ninegrid.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 请求/发布(及修改)日常报修
 */

public class RepairTO implements Serializable {

    //发布需要的数据
    public String type;//类型
    public String text;//描述

    public long expectTime;//期望到访时间

    public String contact;//报修人姓名
    public String phone;
    public String images;//图片列表
    /**
     * urlImage is separate from images and stays null until it is assigned.
     */
    public List<ImageInfo> urlImage; //图片列表转化后

    public String audio;//语音
    public Integer houseId; //用户ID/房产ID

    public Integer id;
    public String orderId;//订单号(如果是日常报修,用户不能看到,客服根据该编号检查订单).

    //查看需要的附加数据
    public Integer userId; //发布者ID
    public String userSsoId; //发布者手机号


    /**
     * price is a float and reads 0 when unset.
     */
    public float price;//订单价格
    public Integer status;//日常报修状态：0：新发布，1：处理中，2 取消 3以完成

    //新添加，根据房产查找维修
    public String memo;
}
