package com.zaltarex.bean;

/**
 * 类别花费
 */

public class TotalTO {

    /**
     * 类别：物业费、电梯费……
     */
    public String categoryName;

    /**
     * 金额
     */
    public float money;
}
