/*
 * Gives Butter Knife a FragmentResidenceIncome binder that builds a
 * FragmentResidenceIncome_ViewBinding from the finder, fragment and source, returning it for
 * unbinding.
 */
package com.zaltarex.ui.Residence;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentResidenceIncome_ViewBinder implements ViewBinder<FragmentResidenceIncome> {
  @Override public Unbinder bind(Finder finder, FragmentResidenceIncome target, Object source) {
    return new FragmentResidenceIncome_ViewBinding<>(target, finder, source);
  }
}
