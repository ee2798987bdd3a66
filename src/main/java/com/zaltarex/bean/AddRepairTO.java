package com.zaltarex.bean;

/**
 * 请求/发布(及修改)日常报修
 */

public class AddRepairTO {
}
