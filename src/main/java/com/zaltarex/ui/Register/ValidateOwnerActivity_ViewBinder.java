/*
 * Creates a ValidateOwnerActivity_ViewBinding for the given target, finder and source and returns
 * it as the Unbinder for those bindings.
 */
package com.zaltarex.ui.Register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ValidateOwnerActivity_ViewBinder implements ViewBinder<ValidateOwnerActivity> {
  @Override
  public Unbinder bind(Finder finder, ValidateOwnerActivity target, Object source) {
    return new ValidateOwnerActivity_ViewBinding<>(target, finder, source);
  }
}
