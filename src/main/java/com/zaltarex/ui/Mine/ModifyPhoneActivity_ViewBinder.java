/*
 * Builds a ModifyPhoneActivity_ViewBinding for the given activity, finder and source, and returns
 * it as the Unbinder that later releases it.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModifyPhoneActivity_ViewBinder implements ViewBinder<ModifyPhoneActivity> {
  @Override public Unbinder bind(Finder finder, ModifyPhoneActivity target, Object source) {
    return new ModifyPhoneActivity_ViewBinding<>(target, finder, source);
  }
}
