/*
 * Hands ButterKnife a BindUserActivity_ViewBinding for the given activity, which does the view
 * lookups and returns the Unbinder.
 */
package com.zaltarex.ui.Register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindUserActivity_ViewBinder implements ViewBinder<BindUserActivity> {
  @Override public Unbinder bind(Finder finder, BindUserActivity target, Object source) {
    return new BindUserActivity_ViewBinding<>(target, finder, source);
  }
}
