/*
 * Butter Knife binder for MineRecRepairActivity: bind returns a MineRecRepairActivity_ViewBinding
 * that finds the activity's views through the given Finder.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineRecRepairActivity_ViewBinder implements ViewBinder<MineRecRepairActivity> {
  @Override public Unbinder bind(Finder finder, MineRecRepairActivity target, Object source) {
    return new MineRecRepairActivity_ViewBinding<>(target, finder, source);
  }
}
