/*
 * Lets ButterKnife bind a ValidateOwnerPhoneActivity by building a
 * ValidateOwnerPhoneActivity_ViewBinding over the given finder, target and source.
 */
package com.zaltarex.ui.Register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ValidateOwnerPhoneActivity_ViewBinder implements ViewBinder<ValidateOwnerPhoneActivity> {
  @Override public Unbinder bind(Finder finder, ValidateOwnerPhoneActivity target, Object source) {
    return new ValidateOwnerPhoneActivity_ViewBinding<>(target, finder, source);
  }
}
