/*
 * Creates a MineWallet_ViewBinding for the given activity, passing the finder and source through
 * to it.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineWallet_ViewBinder implements ViewBinder<MineWallet> {
  @Override public Unbinder bind(Finder finder, MineWallet target, Object source) {
    return new MineWallet_ViewBinding<>(target, finder, source);
  }
}
