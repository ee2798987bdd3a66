/*
 * Creates a SelectHouseActivity_ViewBinding for the given target, finder and source when Butter
 * Knife binds SelectHouseActivity; the returned Unbinder undoes that binding.
 */
package com.zaltarex.ui.Register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SelectHouseActivity_ViewBinder implements ViewBinder<SelectHouseActivity> {
  @Override public Unbinder bind(Finder finder, SelectHouseActivity target, Object source) {
    return new SelectHouseActivity_ViewBinding(target, finder, source);
  }
}
