/*
 * Builds a RegisterActivity_ViewBinding for the given activity, finder and source when ButterKnife
 * binds RegisterActivity.
 */
package com.zaltarex.ui.Register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterActivity_ViewBinder implements ViewBinder<RegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterActivity target, Object source) {
    return new RegisterActivity_ViewBinding<>(target, finder, source);
  }
}
