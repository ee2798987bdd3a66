package com.zaltarex.bean;

/**
 * 广告
 */

public class AdvertTO {

    /*记录ID*/
    public String id;
    /*图片*/
    public String image;
    /*点击广告后转向的url*/
    public String afterClick;
    /*广告失效时间，1970年1月1日以来的毫秒数*/
    public long expireTime;
    /*优先级：数值大的优先*/
    public Integer priority;
    /*显示城市：为空表示全国都显示*/
    public String ssoId;
    /*显示小区：为空表示全国都显示*/
    public Integer zoneId;

}
