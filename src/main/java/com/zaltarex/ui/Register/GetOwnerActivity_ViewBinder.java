/*
 * Gives ButterKnife the binding step for GetOwnerActivity: bind builds a
 * GetOwnerActivity_ViewBinding, which finds the views and serves as the returned Unbinder.
 */
package com.zaltarex.ui.Register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GetOwnerActivity_ViewBinder implements ViewBinder<GetOwnerActivity> {
  @Override
  public Unbinder bind(final Finder finder, final GetOwnerActivity target, Object source) {
    return new GetOwnerActivity_ViewBinding<>(target, finder, source);
  }
}
