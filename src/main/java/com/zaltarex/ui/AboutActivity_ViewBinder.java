/*
 * Factory that ButterKnife calls for an AboutActivity, returning a new AboutActivity_ViewBinding
 * whose unbind reverses the binding.
 */
package com.zaltarex.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutActivity_ViewBinder implements ViewBinder<AboutActivity> {
  @Override 
  public Unbinder bind(Finder finder, AboutActivity target, Object source) {
    return new AboutActivity_ViewBinding<>(target, finder, source);
  }
}
