/*
 * ButterKnife calls this factory to bind a FragmentMessage; it returns a new
 * FragmentMessage_ViewBinding as the Unbinder.
 */
package com.zaltarex.ui.Message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentMessage_ViewBinder implements ViewBinder<FragmentMessage> {
  @Override
  public Unbinder bind(Finder finder, FragmentMessage target, Object source) {
    return new FragmentMessage_ViewBinding<>(target, finder, source);
  }
}
