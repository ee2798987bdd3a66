package com.zaltarex.ui.Register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SubmitFinish_ViewBinder implements ViewBinder<SubmitFinish> {
  /**
   * Generated binder. It only creates the view binding for this activity.
   */
  @Override public Unbinder bind(Finder finder, SubmitFinish target, Object source) {
    return new SubmitFinish_ViewBinding(target, finder, source);
  }
}
