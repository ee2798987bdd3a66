/*
 * bind constructs a PassportDetailActivity_ViewBinding, which binds at once and is returned as the
 * Unbinder used for later release.
 */
package com.zaltarex.ui.Property;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PassportDetailActivity_ViewBinder implements ViewBinder<PassportDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, PassportDetailActivity target, Object source) {
    return new PassportDetailActivity_ViewBinding<>(target, finder, source);
  }
}
