/*
 * Hands ButterKnife a CompleteInfoActivity_ViewBinding for the given activity, which does the
 * lookups and returns the Unbinder that releases them.
 */
package com.zaltarex.ui.Register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CompleteInfoActivity_ViewBinder implements ViewBinder<CompleteInfoActivity> {
  @Override public Unbinder bind(Finder finder, CompleteInfoActivity target, Object source) {
    return new CompleteInfoActivity_ViewBinding<>(target, finder, source);
  }
}
