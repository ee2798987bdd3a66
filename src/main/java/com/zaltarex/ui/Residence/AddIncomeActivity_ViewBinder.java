/*
 * Binds an AddIncomeActivity by creating an AddIncomeActivity_ViewBinding, whose unbind later
 * releases the views and click listeners.
 */
package com.zaltarex.ui.Residence;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddIncomeActivity_ViewBinder implements ViewBinder<AddIncomeActivity> {
  @Override public Unbinder bind(Finder finder, AddIncomeActivity target, Object source) {
    return new AddIncomeActivity_ViewBinding<>(target, finder, source);
  }
}
