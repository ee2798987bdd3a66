/*
 * Adapts CommentProposalActivity_ViewBinding to the ViewBinder interface: bind builds that
 * binding, which does all the lookups and listener setup, and returns it as the Unbinder.
 */
package com.zaltarex.ui.Residence;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentProposalActivity_ViewBinder implements ViewBinder<CommentProposalActivity> {
  @Override
  public Unbinder bind(Finder finder, CommentProposalActivity target, Object source) {
    return new CommentProposalActivity_ViewBinding<>(target, finder, source);
  }
}
