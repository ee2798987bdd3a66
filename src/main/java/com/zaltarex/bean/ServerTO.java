package com.zaltarex.bean;

/**
 * 二级域名实体类
 */
public class ServerTO {
    /**
     * serverId is primitive and reads 0 when unset.
     */
    public int serverId; //服务ID
    public String serverName; //服务名
    public String serverUrl; //服务地址
}
