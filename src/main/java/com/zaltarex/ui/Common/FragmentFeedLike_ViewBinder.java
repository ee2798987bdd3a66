/*
 * Binds a FragmentFeedLike by building a FragmentFeedLike_ViewBinding from the given finder,
 * target and source, and returns it as the Unbinder.
 */
package com.zaltarex.ui.Common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentFeedLike_ViewBinder implements ViewBinder<FragmentFeedLike> {
  @Override
  public Unbinder bind(Finder finder, FragmentFeedLike target, Object source) {
    return new FragmentFeedLike_ViewBinding<>(target, finder, source);
  }
}
