/*
 * Connects PropertyAnnounceActivity to ButterKnife: bind creates a
 * PropertyAnnounceActivity_ViewBinding for the target and returns it as the Unbinder.
 */
package com.zaltarex.ui.Property;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PropertyAnnounceActivity_ViewBinder implements ViewBinder<PropertyAnnounceActivity> {
  public Unbinder bind(Finder finder, PropertyAnnounceActivity target, Object source) {
    return new PropertyAnnounceActivity_ViewBinding<>(target, finder, source);
  }
}
