/*
 * Lets ButterKnife bind MineCarActivity: bind passes the finder, activity and source to
 * MineCarActivity_ViewBinding and returns it as the Unbinder.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineCarActivity_ViewBinder implements ViewBinder<MineCarActivity> {
  @Override
  public Unbinder bind(Finder finder, MineCarActivity target, Object source) {
    return new MineCarActivity_ViewBinding<>(target, finder, source);
  }
}
