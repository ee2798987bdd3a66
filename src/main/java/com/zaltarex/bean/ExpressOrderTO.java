/*
 * Describes one express shipment order: its number, owner, status, carrier code and full sender
 * and receiver addresses.
 */
package com.zaltarex.bean;

/**
 * 快递订单
 */

public class ExpressOrderTO {

    public String orderNo;

    public Integer userId;
    public Byte status;


    /**
     * Carrier code, the same field name used in ShipperTO and ExpressQueryTO.
     */
    public String shipperCode;

    public String senderName;
    public String senderMobile;
    public String senderProvince;
    public String senderCity;
    public String senderDistrict;
    public String senderAddress;

    public String receiverName;
    public String receiverMobile;
    public String receiverProvince;
    public String receiverCity;
    public String receiverDistrict;
    public String receiverAddress;
}
