/*
 * Holds a tracking query reply: error code, message, waybill, carrier, trace steps and available
 * shippers.
 */
package com.zaltarex.bean;

import java.util.List;

/**
 * 快递查询结果
 */

public class ExpressQueryTO {

    public Integer errcode;
    public String message;
    public String expressNo;
    public String shipperCode;
    public List<TraceTO> traces;

    public Integer eventType;
    public List<ShipperTO> shippers;

}
