/*
 * Gives ButterKnife a `bind` entry point for AddRepairActivity, returning the binding object that
 * later undoes the work.
 */
package com.zaltarex.ui.Property;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddRepairActivity_ViewBinder implements ViewBinder<AddRepairActivity> {
  @Override
  public Unbinder bind(Finder finder, AddRepairActivity target, Object source) {
    return new AddRepairActivity_ViewBinding<>(target, finder, source);
  }
}
