package com.zaltarex.bean;

/**
 * 省、市、区联动
 */
public class ProvinceCityDistrictTO {
}
