/*
 * Pairs a carrier code and name with a resource id.
 */
package com.zaltarex.bean;

/**
 * 寄件方式
 */

public class ShipperTO {
    public String shipperCode;//物流公司编码
    public String shipperName;
    public int resId;
}
