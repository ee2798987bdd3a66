/*
 * Holds two fixed strings: a tag naming where users come from, and a version label.
 */
package com.zaltarex.Utils;

public class VersionConstants {

    // 用于区分用户来源
    public static final String source = "app_yzb";
    public static final String ver = "0.3";
}
