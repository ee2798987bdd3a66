/*
 * Butter Knife binder for FragmentResidenceProposal: bind returns a new
 * FragmentResidenceProposal_ViewBinding, which is the Unbinder, built from the target, finder and
 * source.
 */
package com.zaltarex.ui.Residence;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentResidenceProposal_ViewBinder implements ViewBinder<FragmentResidenceProposal> {
  @Override public Unbinder bind(Finder finder, FragmentResidenceProposal target, Object source) {
    return new FragmentResidenceProposal_ViewBinding<>(target, finder, source);
  }
}
