/*
 * Creates the AddProposalActivity_ViewBinding for a target and returns it as the Unbinder that
 * later detaches those views and listeners.
 */
package com.zaltarex.ui.Residence;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddProposalActivity_ViewBinder implements ViewBinder<AddProposalActivity> {
  @Override
  public Unbinder bind(Finder finder, AddProposalActivity target, Object source) {
    return new AddProposalActivity_ViewBinding<>(target, finder, source);
  }
}
