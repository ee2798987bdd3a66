/*
 * ButterKnife calls this factory to bind a MessageActivity; it returns a new
 * MessageActivity_ViewBinding as the Unbinder.
 */
package com.zaltarex.ui.Message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageActivity_ViewBinder implements ViewBinder<MessageActivity> {
  @Override
  public Unbinder bind(Finder finder, MessageActivity target, Object source) {
    return new MessageActivity_ViewBinding<>(target, finder, source);
  }
}
