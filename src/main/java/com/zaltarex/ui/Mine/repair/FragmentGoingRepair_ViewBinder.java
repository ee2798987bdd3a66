/*
 * Creates the binding that attaches FragmentGoingRepair's annotated view fields from the given
 * source, through the finder.
 */
package com.zaltarex.ui.Mine.repair;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentGoingRepair_ViewBinder implements ViewBinder<FragmentGoingRepair> {
  @Override
  public Unbinder bind(Finder finder, FragmentGoingRepair target, Object source) {
    return new FragmentGoingRepair_ViewBinding<>(target, finder, source);
  }
}
