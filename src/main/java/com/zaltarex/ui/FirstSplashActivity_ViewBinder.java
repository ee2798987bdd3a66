/*
 * ButterKnife entry point for FirstSplashActivity; bind only constructs
 * FirstSplashActivity_ViewBinding, which performs the view lookups.
 */
package com.zaltarex.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FirstSplashActivity_ViewBinder implements ViewBinder<FirstSplashActivity> {
  @Override
  public Unbinder bind(Finder finder, FirstSplashActivity target, Object source) {
    return new FirstSplashActivity_ViewBinding<>(target, finder, source);
  }
}
