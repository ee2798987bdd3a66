package com.zaltarex.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户
 */

public class UserTO {

    /*当前用户选择角色：1房主，2家属，3租客，4，车主，5物业*/
    public Byte role;

    /**
     * 请求/登录: 账号
     * 响应/登录：未注册：账号，注册：fromMobile转化前
     */
    public String mobile;

    //请求/登录: 新浪微博的uid;微信的uid;QQ的uid
    public String weiboUid;
    public String wechatUid;
    public String qqUid;
    //请求/发布用户调用
    public String deviceToken;

    //请求/注册
    public String smscode; //手机验证码
    public String password; //登录密码
    /**
     * zoneId is boxed, unlike the int in RegisterTO, so it can be left null.
     */
    public Integer zoneId; //小区ID
    public ZoneEntity zone; //极光注册的小区信息


    /**
     * 返回服务器常用字段
     */
    /*用户信息*/
    public Integer id = new Integer(0);
    /**
     * id, userSsoId and sex start non-null, so callers can read them without null checks.
     */
    public String userSsoId = new String();
    public String userProfile;
    public String zoneProfile;

    /**
     * avatarUrl is the image server address and avatar the picture, as in the other beans.
     */
    public String avatarUrl; //图片服务器地址
    public String avatar; //头像

    public String nickname;
    public Integer sex = new Integer(0);

    /*登录地址*/
    public Float longitude; //账号经度
    /**
     * longitude and latitude are boxed Float and stay null until set.
     */
    public Float latitude; //账号纬度

    /*登录之后的令牌*/
    public String token;
    /**
     * 登录包括的小区 第一个为定位定位小区，根据houses不为空来判断是否已经
     * 完善了个人信息。
     */
    public List<ZoneEntity> zones = new ArrayList<>();
    /*房屋详细信息*/
    public List<HouseTO> houses;

    /**
     * 真实姓名
     */
    public String realname;
    /*最近登录ip*/
    public String lastIp;
    /*最近登录时间，1970年1月1日以来的毫秒数*/
    public long lastTime;
    /*用户状态：0：禁止；1：正常*/
    public Byte status;
    /*最近注册ip*/
    public String regIp;
    /*最近注册时间，1970年1月1日以来的毫秒数*/
    public long regTime;


    /**
     * 请求/重置密码
     */
    public String newMobile;
    public String newPassword;
    /**
     * 用户当前角色
     */
    public int houseRole;
}
