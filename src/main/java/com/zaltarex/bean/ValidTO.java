package com.zaltarex.bean;

/**
 * 用户验证信息
 */
public class ValidTO {
    /**
     * 手机号码
     */
    public String mobile;
    /**
     * 图片文件名（多张图片用逗号分割）
     */
    public String fileName;
    /**
     * 身份：1业主，2租客
     */
    public int type;

    /**
     * 真实姓名
     */
    public String userName;
    /**
     * 房产ID
     */
    public int houseId;
}
