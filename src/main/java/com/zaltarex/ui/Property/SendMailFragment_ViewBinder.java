/*
 * Lets ButterKnife bind SendMailFragment by creating a SendMailFragment_ViewBinding over the given
 * source.
 */
package com.zaltarex.ui.Property;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SendMailFragment_ViewBinder implements ViewBinder<SendMailFragment> {
  @Override
  public Unbinder bind(final Finder finder, final SendMailFragment target, Object source) {
    return new SendMailFragment_ViewBinding<>(target, finder, source);
  }
}
