/*
 * Lets ButterKnife bind MailDetailActivity by returning a new MailDetailActivity_ViewBinding for
 * the given target, finder and source.
 */
package com.zaltarex.ui.Property;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MailDetailActivity_ViewBinder implements ViewBinder<MailDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, MailDetailActivity target, Object source) {
    return new MailDetailActivity_ViewBinding<>(target, finder, source);
  }
}
