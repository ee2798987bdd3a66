/*
 * Hands ButterKnife a ValidateBillsActivity_ViewBinding for the target, and that binding serves as
 * the Unbinder that later clears it.
 */
package com.zaltarex.ui.Register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ValidateBillsActivity_ViewBinder implements ViewBinder<ValidateBillsActivity> {
  @Override public Unbinder bind(Finder finder, ValidateBillsActivity target, Object source) {
    return new ValidateBillsActivity_ViewBinding<>(target, finder, source);
  }
}
