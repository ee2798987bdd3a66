/*
 * bind returns a new ValidateOwnerNameActivity_ViewBinding for the target and passes the finder
 * and source through unchanged. That object is the Unbinder the caller keeps to undo the binding.
 */
package com.zaltarex.ui.Register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ValidateOwnerNameActivity_ViewBinder implements ViewBinder<ValidateOwnerNameActivity> {
  @Override public Unbinder bind(Finder finder, ValidateOwnerNameActivity target, Object source) {
    return new ValidateOwnerNameActivity_ViewBinding<>(target, finder, source);
  }
}
