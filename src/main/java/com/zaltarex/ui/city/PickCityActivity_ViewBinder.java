/*
 * Creates the PickCityActivity_ViewBinding that binds a PickCityActivity's views from the given
 * source.
 */
package com.zaltarex.ui.city;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PickCityActivity_ViewBinder implements ViewBinder<PickCityActivity> {
  @Override
  public Unbinder bind(Finder finder, PickCityActivity target, Object source) {
    return new PickCityActivity_ViewBinding<>(target, finder, source);
  }
}
