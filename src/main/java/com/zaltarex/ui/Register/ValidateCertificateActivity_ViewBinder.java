/*
 * A ButterKnife ViewBinder whose bind method only creates a
 * ValidateCertificateActivity_ViewBinding for the given target, finder and source.
 */
package com.zaltarex.ui.Register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ValidateCertificateActivity_ViewBinder implements ViewBinder<ValidateCertificateActivity> {
  @Override public Unbinder bind(Finder finder, ValidateCertificateActivity target, Object source) {
    return new ValidateCertificateActivity_ViewBinding<>(target, finder, source);
  }
}
