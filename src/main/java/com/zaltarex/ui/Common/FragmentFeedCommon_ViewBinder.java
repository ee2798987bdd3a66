/*
 * Creates the FragmentFeedCommon_ViewBinding for a FragmentFeedCommon target and returns it as the
 * Unbinder for that binding.
 */
package com.zaltarex.ui.Common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentFeedCommon_ViewBinder implements ViewBinder<FragmentFeedCommon> {
  @Override
  public Unbinder bind(Finder finder, FragmentFeedCommon target, Object source) {
    return new FragmentFeedCommon_ViewBinding<>(target, finder, source);
  }
}
