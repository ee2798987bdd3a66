/*
 * Butter Knife binder for FragmentResidenceNotice: bind returns a new
 * FragmentResidenceNotice_ViewBinding built from the target, finder and source.
 */
package com.zaltarex.ui.Residence;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentResidenceNotice_ViewBinder implements ViewBinder<FragmentResidenceNotice> {
  @Override public Unbinder bind(Finder finder, FragmentResidenceNotice target, Object source) {
    return new FragmentResidenceNotice_ViewBinding<>(target, finder, source);
  }
}
