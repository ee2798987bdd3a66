/*
 * Creates a VoteDetailActivity_ViewBinding for ButterKnife and returns it as the Unbinder for that
 * activity's bindings.
 */
package com.zaltarex.ui.Residence;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoteDetailActivity_ViewBinder implements ViewBinder<VoteDetailActivity> {
  @Override public Unbinder bind(Finder finder, VoteDetailActivity target, Object source) {
    return new VoteDetailActivity_ViewBinding<>(target, finder, source);
  }
}
