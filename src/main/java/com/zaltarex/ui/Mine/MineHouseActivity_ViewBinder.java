/*
 * Butter Knife binder for MineHouseActivity: bind returns a MineHouseActivity_ViewBinding that
 * finds the activity's views through the given Finder.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineHouseActivity_ViewBinder implements ViewBinder<MineHouseActivity> {
  @Override public Unbinder bind(Finder finder, MineHouseActivity target, Object source) {
    return new MineHouseActivity_ViewBinding<>(target, finder, source);
  }
}
