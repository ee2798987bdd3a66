/*
 * Lets ButterKnife bind RecieveCourierActivity by creating a RecieveCourierActivity_ViewBinding
 * that looks up its views in source.
 */
package com.zaltarex.ui.Property;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecieveCourierActivity_ViewBinder implements ViewBinder<RecieveCourierActivity> {
  @Override
  public Unbinder bind(final Finder finder, final RecieveCourierActivity target, Object source) {
    return new RecieveCourierActivity_ViewBinding<>(target, finder, source);
  }
}
