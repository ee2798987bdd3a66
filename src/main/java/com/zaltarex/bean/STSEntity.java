/*
 * Holds temporary Alibaba Cloud OSS STS credentials and their expiry string.
 */
package com.zaltarex.bean;

/**
 * 阿里云oss STS
 */

public class STSEntity {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String expiration;
}
