/*
 * Creates a FragmentVoteComment_ViewBinding for ButterKnife and returns it as the Unbinder for
 * that fragment's bindings.
 */
package com.zaltarex.ui.Residence;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentVoteComment_ViewBinder implements ViewBinder<FragmentVoteComment> {
  @Override public Unbinder bind(Finder finder, FragmentVoteComment target, Object source) {
    return new FragmentVoteComment_ViewBinding<>(target, finder, source);
  }
}
