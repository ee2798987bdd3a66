/*
 * Called by ButterKnife to bind a SubmitNameAndPhone, it creates the binding object whose unbind
 * later releases the views and listeners.
 */
package com.zaltarex.ui.Register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SubmitNameAndPhone_ViewBinder implements ViewBinder<SubmitNameAndPhone> {
  @Override
  public Unbinder bind(Finder finder, SubmitNameAndPhone target, Object source) {
    return new SubmitNameAndPhone_ViewBinding<>(target, finder, source);
  }
}
