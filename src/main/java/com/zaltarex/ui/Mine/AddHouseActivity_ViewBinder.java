/*
 * Creates an AddHouseActivity_ViewBinding for the given target and source and returns it as the
 * Unbinder.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddHouseActivity_ViewBinder implements ViewBinder<AddHouseActivity> {
  @Override public Unbinder bind(Finder finder, AddHouseActivity target, Object source) {
    return new AddHouseActivity_ViewBinding<>(target, finder, source);
  }
}
