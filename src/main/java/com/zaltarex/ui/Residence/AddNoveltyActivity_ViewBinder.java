/*
 * Binds an AddNoveltyActivity by creating an AddNoveltyActivity_ViewBinding for the given target
 * and source.
 */
package com.zaltarex.ui.Residence;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddNoveltyActivity_ViewBinder implements ViewBinder<AddNoveltyActivity> {
  @Override public Unbinder bind(Finder finder, AddNoveltyActivity target, Object source) {
    return new AddNoveltyActivity_ViewBinding<>(target, finder, source);
  }
}
