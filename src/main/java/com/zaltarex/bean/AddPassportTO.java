package com.zaltarex.bean;

/**
 * 请求/添加访客
 */

public class AddPassportTO {
}
