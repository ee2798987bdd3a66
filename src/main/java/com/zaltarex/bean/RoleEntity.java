package com.zaltarex.bean;

import java.io.Serializable;

/**
 * 角色
 */

public class RoleEntity implements Serializable {
    /*
    1,房主
    2,家属
    3,租客
    4,车主
    5,物业
    6,第三方服务
    7,管理员
    */
    public int id;
    /**
     * name is the display text for the id values 1 to 7 listed above.
     */
    public String name;
}
