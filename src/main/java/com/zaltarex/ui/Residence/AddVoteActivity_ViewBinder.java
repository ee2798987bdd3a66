/*
 * Hands AddVoteActivity to ButterKnife by creating the AddVoteActivity_ViewBinding that binds its
 * views and clicks.
 */
package com.zaltarex.ui.Residence;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddVoteActivity_ViewBinder implements ViewBinder<AddVoteActivity> {
  @Override
  public Unbinder bind(Finder finder, AddVoteActivity target, Object source) {
    return new AddVoteActivity_ViewBinding<>(target, finder, source);
  }
}
