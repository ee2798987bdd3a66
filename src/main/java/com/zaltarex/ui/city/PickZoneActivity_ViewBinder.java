/*
 * Builds the PickZoneActivity binding for a target and source and returns it as the Unbinder that
 * later clears it.
 */
package com.zaltarex.ui.city;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Butterknife 自动生成
public final class PickZoneActivity_ViewBinder implements ViewBinder<PickZoneActivity> {
    @Override
    public Unbinder bind(Finder finder, PickZoneActivity target, Object source) {
        return new com.zaltarex.ui.city.PickZoneActivity_ViewBinding<>(target, finder, source);
    }
}
