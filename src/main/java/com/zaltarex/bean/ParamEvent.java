/*
 * Wraps one payload of any type for posting on EventBus, optionally tagged with a type name.
 */
package com.zaltarex.bean;

/**
 * EventBus的泛型队列封装
 */

public class ParamEvent<T> {
    private String typeName;
    private T mParam;

    /**
     * typeName stays null with this constructor.
     */
    public ParamEvent(T param) {
        this.mParam = param;
    }

    public ParamEvent(String typeName, T param) {
        this.typeName = typeName;
        this.mParam = param;
    }

    public T getParam() {
        return mParam;
    }

    public String getTypeName() {
        return typeName;
    }
}
