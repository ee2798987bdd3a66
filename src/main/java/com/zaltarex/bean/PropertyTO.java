/*
 * Menu entry: drawable resource id, title and code.
 */
package com.zaltarex.bean;

/**
 * 物业服务
 */

public class PropertyTO {
    public int drawable;
    public String title;
    public String code;
}
