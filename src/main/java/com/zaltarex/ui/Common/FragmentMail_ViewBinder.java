/*
 * Binds FragmentMail's annotated views by passing target, finder and source to a new
 * FragmentMail_ViewBinding.
 */
package com.zaltarex.ui.Common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentMail_ViewBinder implements ViewBinder<FragmentMail> {
  @Override public Unbinder bind(Finder finder, FragmentMail target, Object source) {
    return new FragmentMail_ViewBinding<>(target, finder, source);
  }
}
