/*
 * Butter Knife binder for CurrentOwnerActivity: bind passes the target, finder and source to
 * CurrentOwnerActivity_ViewBinding and returns it as the Unbinder.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CurrentOwnerActivity_ViewBinder implements ViewBinder<CurrentOwnerActivity> {
  @Override
  public Unbinder bind(final Finder finder, final CurrentOwnerActivity target,
      final Object source) {
    return new CurrentOwnerActivity_ViewBinding<>(target, finder, source);
  }
}
