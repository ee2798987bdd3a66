/*
 * Called by ButterKnife's binding step; it builds an ExpressCompanyActivity_ViewBinding, which
 * fills the activity's @BindView fields and wires its @OnClick handlers.
 */
package com.zaltarex.ui.Common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExpressCompanyActivity_ViewBinder implements ViewBinder<ExpressCompanyActivity> {
  @Override
  public Unbinder bind(Finder finder, ExpressCompanyActivity target, Object source) {
    return new ExpressCompanyActivity_ViewBinding<>(target, finder, source);
  }
}
