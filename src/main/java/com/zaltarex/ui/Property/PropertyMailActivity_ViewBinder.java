/*
 * Implements ViewBinder for PropertyMailActivity: bind creates a PropertyMailActivity_ViewBinding
 * for the given target, finder and source, and returns it as the Unbinder.
 */
package com.zaltarex.ui.Property;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PropertyMailActivity_ViewBinder implements ViewBinder<PropertyMailActivity> {

    @Override public Unbinder bind(Finder finder, PropertyMailActivity target, Object source) {
        return new PropertyMailActivity_ViewBinding<>(target, finder, source);
    }

}
