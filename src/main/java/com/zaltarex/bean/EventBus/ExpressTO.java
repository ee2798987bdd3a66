/*
 * Plain holder pairing an integer id with a name in public mutable fields.
 */
package com.zaltarex.bean.EventBus;

public class ExpressTO {
    public int expressId;
    public String expressName;
}
