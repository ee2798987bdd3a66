/*
 * Gives Butter Knife a FragmentProposalComment binder that builds a
 * FragmentProposalComment_ViewBinding from the finder, fragment and source, returning it for
 * unbinding.
 */
package com.zaltarex.ui.Residence;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentProposalComment_ViewBinder implements ViewBinder<FragmentProposalComment> {
  @Override public Unbinder bind(Finder finder, FragmentProposalComment target, Object source) {
    return new FragmentProposalComment_ViewBinding<>(target, finder, source);
  }
}
