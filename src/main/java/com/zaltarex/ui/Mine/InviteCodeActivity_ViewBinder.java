/*
 * Factory ButterKnife calls to bind an InviteCodeActivity; it returns a new
 * InviteCodeActivity_ViewBinding built from the finder, target and source.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteCodeActivity_ViewBinder implements ViewBinder<InviteCodeActivity> {
  @Override public Unbinder bind(Finder finder, InviteCodeActivity target, Object source) {
    return new InviteCodeActivity_ViewBinding<>(target, finder, source);
  }
}
