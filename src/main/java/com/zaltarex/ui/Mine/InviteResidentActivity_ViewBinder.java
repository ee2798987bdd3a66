/*
 * Factory ButterKnife calls to bind an InviteResidentActivity; it returns a new
 * InviteResidentActivity_ViewBinding built from the finder, target and source.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteResidentActivity_ViewBinder implements ViewBinder<InviteResidentActivity> {
  @Override public Unbinder bind(Finder finder, InviteResidentActivity target, Object source) {
    return new InviteResidentActivity_ViewBinding<>(target, finder, source);
  }
}
