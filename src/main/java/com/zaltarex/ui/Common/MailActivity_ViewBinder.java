package com.zaltarex.ui.Common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class MailActivity_ViewBinder implements ViewBinder<MailActivity> {
  @Override public Unbinder bind(Finder finder, MailActivity target, Object source) {
    return new MailActivity_ViewBinding<>(target, finder, source);
  }
}
