/*
 * Creates a ResidenceIncomeActivity_ViewBinding for ButterKnife and returns it as the Unbinder
 * that clears the activity's bindings.
 */
package com.zaltarex.ui.Residence;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResidenceIncomeActivity_ViewBinder implements ViewBinder<ResidenceIncomeActivity> {
  @Override public Unbinder bind(Finder finder, ResidenceIncomeActivity target, Object source) {
    return new ResidenceIncomeActivity_ViewBinding<>(target, finder, source);
  }
}
