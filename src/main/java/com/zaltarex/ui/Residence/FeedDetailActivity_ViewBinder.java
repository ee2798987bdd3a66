/*
 * Adapts FeedDetailActivity_ViewBinding to the ViewBinder interface: bind builds the binding,
 * which does all view lookups and listener wiring, and returns it as the Unbinder.
 */
package com.zaltarex.ui.Residence;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedDetailActivity_ViewBinder implements ViewBinder<FeedDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, FeedDetailActivity target, Object source) {
    return new FeedDetailActivity_ViewBinding<>(target, finder, source);
  }
}
