/*
 * Binds views for CurrentResidentsActivity by handing the target, finder and source to a new
 * CurrentResidentsActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CurrentResidentsActivity_ViewBinder implements ViewBinder<CurrentResidentsActivity> {
  @Override
  public Unbinder bind(Finder finder, CurrentResidentsActivity target, Object source) {
    return new CurrentResidentsActivity_ViewBinding<>(target, finder, source);
  }
}
