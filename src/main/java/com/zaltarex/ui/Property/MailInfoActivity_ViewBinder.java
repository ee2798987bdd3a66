/*
 * bind builds a MailInfoActivity_ViewBinding, which does its view lookups at once and is returned
 * as the Unbinder that later releases them.
 */
package com.zaltarex.ui.Property;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MailInfoActivity_ViewBinder implements ViewBinder<MailInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, MailInfoActivity target, Object source) {
    return new MailInfoActivity_ViewBinding<>(target, finder, source);
  }
}
