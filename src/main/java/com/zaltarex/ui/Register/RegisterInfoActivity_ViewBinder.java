/*
 * Lets ButterKnife bind a RegisterInfoActivity by building a RegisterInfoActivity_ViewBinding and
 * returning it as the Unbinder.
 */
package com.zaltarex.ui.Register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterInfoActivity_ViewBinder implements ViewBinder<RegisterInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterInfoActivity target, Object source) {
    return new RegisterInfoActivity_ViewBinding<>(target, finder, source);
  }
}
