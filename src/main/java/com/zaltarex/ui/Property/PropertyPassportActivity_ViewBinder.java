/*
 * Implements ViewBinder for PropertyPassportActivity: bind creates a
 * PropertyPassportActivity_ViewBinding for the given target, finder and source, and returns it as
 * the Unbinder.
 */
package com.zaltarex.ui.Property;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 *
 * 我的物业 － 通行证 （二级页面）
 *
 */
public final class PropertyPassportActivity_ViewBinder implements ViewBinder<PropertyPassportActivity> {

    @Override public Unbinder bind(Finder finder, PropertyPassportActivity target, Object source) {
        return new PropertyPassportActivity_ViewBinding<>(target, finder, source);
    }

}
