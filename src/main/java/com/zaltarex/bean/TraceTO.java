/*
 * One trace step: event time as text and event description.
 */
package com.zaltarex.bean;

/**
 * 物流轨迹
 */
public class TraceTO {

    public String eventTime;
    public String event;
}
