/*
 * ButterKnife entry point for AppTitleWebViewActivity; bind only creates the matching ViewBinding,
 * which does all view lookup and click wiring.
 */
package com.zaltarex.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppTitleWebViewActivity_ViewBinder implements ViewBinder<AppTitleWebViewActivity> {
  @Override
  public Unbinder bind(Finder finder, AppTitleWebViewActivity target, Object source) {
    return new AppTitleWebViewActivity_ViewBinding<>(target, finder, source);
  }
}
