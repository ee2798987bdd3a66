/*
 * Gives ButterKnife a factory that builds an AddExpandActivity_ViewBinding for the given target
 * and view source.
 */
package com.zaltarex.ui.Residence;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddExpandActivity_ViewBinder implements ViewBinder<AddExpandActivity> {
  @Override public Unbinder bind(Finder finder, AddExpandActivity target, Object source) {
    return new AddExpandActivity_ViewBinding<>(target, finder, source);
  }
}
