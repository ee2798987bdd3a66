/*
 * Builds a ModifyIdentityActivity_ViewBinding for the given activity, finder and source, and
 * returns it as the Unbinder that later releases it.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModifyIdentityActivity_ViewBinder implements ViewBinder<ModifyIdentityActivity> {
  @Override public Unbinder bind(Finder finder, ModifyIdentityActivity target, Object source) {
    return new ModifyIdentityActivity_ViewBinding<>(target, finder, source);
  }
}
