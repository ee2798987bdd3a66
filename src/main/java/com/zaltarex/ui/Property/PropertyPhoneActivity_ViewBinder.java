/*
 * Supplies the binding for PropertyPhoneActivity by creating a PropertyPhoneActivity_ViewBinding
 * on the given target and source.
 */
package com.zaltarex.ui.Property;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PropertyPhoneActivity_ViewBinder implements ViewBinder<PropertyPhoneActivity> {
  @Override public Unbinder bind(Finder finder, PropertyPhoneActivity target, Object source) {
    return new PropertyPhoneActivity_ViewBinding<>(target, finder, source);
  }
}
