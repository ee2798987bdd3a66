/*
 * ButterKnife binder for FragmentMine that hands binding of the target's views to
 * FragmentMine_ViewBinding.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentMine_ViewBinder implements ViewBinder<FragmentMine> {
  @Override public Unbinder bind(Finder finder, FragmentMine target, Object source) {
    return new FragmentMine_ViewBinding<>(target, finder, source);
  }
}
