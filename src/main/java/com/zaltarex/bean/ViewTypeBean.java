/*
 * Mutable row for MenuViewTypeAdapter; because content is an Object, the adapter casts it by
 * viewType, and a mismatched pair fails when the row is bound.
 */
package com.zaltarex.bean;

/**
 * 多类型列表的一行：viewType 决定行的样式，content 为该行的数据（标题文字、HouseTO 或 PhoneTO）
 */
public class ViewTypeBean {
    private int viewType;
    private Object content;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
