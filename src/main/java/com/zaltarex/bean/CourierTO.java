/*
 * Links a courier company and courier name to a resource id.
 */
package com.zaltarex.bean;

/**
 * 物业服务（快递）
 */

public class CourierTO {

    public int resId;
    public String company;
    public String courier;

}
