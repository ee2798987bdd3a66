/*
 * Immutable tab description passed to the tab layout library through CustomTabEntity. The three
 * getters return the constructor values unchanged.
 */
package com.zaltarex.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 底部/顶部标签：标题和选中、未选中图标（-1 表示没有图标）
 */
public class TabEntity implements CustomTabEntity {
    private String title;
    private int selectedIcon;
    private int unSelectedIcon;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
