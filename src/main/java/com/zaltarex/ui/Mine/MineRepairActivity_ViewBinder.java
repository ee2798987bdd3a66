/*
 * Creates a MineRepairActivity_ViewBinding for the given activity, passing the finder and source
 * through to its constructor.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineRepairActivity_ViewBinder implements ViewBinder<MineRepairActivity> {
  @Override public Unbinder bind(Finder finder, MineRepairActivity target, Object source) {
    return new MineRepairActivity_ViewBinding<>(target, finder, source);
  }
}
