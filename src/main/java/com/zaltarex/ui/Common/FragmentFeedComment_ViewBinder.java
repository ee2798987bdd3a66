/*
 * Creates the view binding for a FragmentFeedComment when ButterKnife binds it, and returns it as
 * the Unbinder that later clears those bindings.
 */
package com.zaltarex.ui.Common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentFeedComment_ViewBinder implements ViewBinder<FragmentFeedComment> {
  @Override
  public Unbinder bind(Finder finder, FragmentFeedComment target, Object source) {
    return new FragmentFeedComment_ViewBinding<>(target, finder, source);
  }
}
