package com.zaltarex.bean;

import java.io.Serializable;

/**
 * 发布/获取消息
 */

public class MessageTO implements Serializable {
    public Integer id;
    public Integer userId;//发送者
    public Integer fromUserId;//接受者

    public String text; //内容
    /**
     * type is a boxed Byte, so null and 0 are distinct.
     */
    public Byte type; //类型
    public long publishTime; //发布时间

    public String fromUserAvatar;//接受者头像
    public String avatarUrl; //头像
}
