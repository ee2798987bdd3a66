/*
 * Carries the service phone and the names of modules to hide.
 */
package com.zaltarex.bean;

import java.util.ArrayList;

/**
 * 是否需要隐藏的标记
 */

public class ModalTO {
    public String servicePhone;
    public ArrayList<String> disabledModules;  //sina/qq/wechat 1
}
