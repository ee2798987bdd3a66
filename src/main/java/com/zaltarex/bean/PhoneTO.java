package com.zaltarex.bean;

import java.io.Serializable;

/**
 * 物业联系方式 全部号码
 */

public class PhoneTO implements Serializable {
    public Integer id;
    public Integer zoneId;
    public String name; //部门名称
    public String number; //部门电话
    /**
     * priority is a Byte, so its values stop at 127.
     */
    public Byte priority; //优先级：数值大者优先
    public Boolean available; //只有可用的才显示

}
