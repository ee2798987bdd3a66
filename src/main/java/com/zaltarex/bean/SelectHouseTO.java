/*
 * Holds the full display name of a chosen house, empty by default.
 */
package com.zaltarex.bean;

/**
 * 通用选择的房产
 */

public class SelectHouseTO {
    public String fullName = "";
}
