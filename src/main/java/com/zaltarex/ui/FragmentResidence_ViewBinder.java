/*
 * ButterKnife factory: bind builds a FragmentResidence_ViewBinding, which wires the views and
 * returns the Unbinder that releases them.
 */
package com.zaltarex.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentResidence_ViewBinder implements ViewBinder<FragmentResidence> {
  @Override
  public Unbinder bind(Finder finder, FragmentResidence target, Object source) {
    return new FragmentResidence_ViewBinding<>(target, finder, source);
  }
}
