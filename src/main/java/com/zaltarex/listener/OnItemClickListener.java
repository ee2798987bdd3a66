/*
 * Callback contract that reports a clicked item by its integer position.
 */
package com.zaltarex.listener;

/**
 * 类描述：Item点击事件
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
