/*
 * Creates the FragmentResidenceVote_ViewBinding that ButterKnife uses to bind the fragment's
 * annotated views from the given source.
 */
package com.zaltarex.ui.Residence;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentResidenceVote_ViewBinder implements ViewBinder<FragmentResidenceVote> {
  @Override public Unbinder bind(Finder finder, FragmentResidenceVote target, Object source) {
    return new FragmentResidenceVote_ViewBinding<>(target, finder, source);
  }
}
