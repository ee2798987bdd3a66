/*
 * Lets ButterKnife bind FragmentWaitingRepair's annotated views by passing each bind call to a new
 * FragmentWaitingRepair_ViewBinding, which is returned as the Unbinder.
 */
package com.zaltarex.ui.Mine.repair;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentWaitingRepair_ViewBinder implements ViewBinder<FragmentWaitingRepair> {
  @Override
  public Unbinder bind(Finder finder, final FragmentWaitingRepair target, Object source) {
    return new FragmentWaitingRepair_ViewBinding<>(target, finder, source);
  }
}
