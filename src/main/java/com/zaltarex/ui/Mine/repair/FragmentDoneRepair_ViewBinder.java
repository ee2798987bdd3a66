/*
 * Connects ButterKnife to FragmentDoneRepair by creating a FragmentDoneRepair_ViewBinding for the
 * given target, finder and source view.
 */
package com.zaltarex.ui.Mine.repair;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentDoneRepair_ViewBinder implements ViewBinder<FragmentDoneRepair> {
  @Override
  public Unbinder bind(Finder finder, FragmentDoneRepair target, Object source) {
    return new FragmentDoneRepair_ViewBinding<>(target, finder, source);
  }
}
