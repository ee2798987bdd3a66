/*
 * Binds an AddPassportActivity by returning a new AddPassportActivity_ViewBinding for the target,
 * finder and source.
 */
package com.zaltarex.ui.Property;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddPassportActivity_ViewBinder implements ViewBinder<AddPassportActivity> {
  @Override public Unbinder bind(Finder finder, AddPassportActivity target, Object source) {
    return new AddPassportActivity_ViewBinding<>(target, finder, source);
  }
}
