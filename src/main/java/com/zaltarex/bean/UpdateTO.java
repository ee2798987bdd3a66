package com.zaltarex.bean;

/**
 * 更新信息
 */
public class UpdateTO {
    /*App版本号*/
    public String version;
    /*App文件md5*/
    public String appMd5;
    /*App更新文件下载地址*/
    public String appUrl;
    /*Lib版本号*/
    public String libVersion;
    /*Lib文件md5*/
    public String libMd5;
    /*Lib更新文件URL*/
    public String libUrl;
    /*Html版本号*/
    public String htmlVersion;
    /*Html文件md5*/
    public String htmlMd5;
    /*Html更新文件URL*/
    public String htmlUrl;
    /*更新后的信息*/
    public String updateMsg;
    /*是否强制更新*/
    public boolean forceUpdate;
}
