/*
 * Lets ButterKnife bind a FragmentProperty: bind creates a FragmentProperty_ViewBinding, which
 * fills the views at once and serves as the Unbinder.
 */
package com.zaltarex.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentProperty_ViewBinder implements ViewBinder<FragmentProperty> {
  @Override public Unbinder bind(Finder finder, FragmentProperty target, Object source) {
    return new FragmentProperty_ViewBinding<>(target, finder, source);
  }
}
