/*
 * Read-only id and name of one region inside a zone.
 */
package com.zaltarex.bean;

/**
 * 小区的区域（期、区）
 */
public class RegionTO {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
