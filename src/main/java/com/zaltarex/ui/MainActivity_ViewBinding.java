/*
 * Finds the tab layout and the bottom view and stores them in the activity; unbind clears both
 * once and throws if repeated.
 */
package com.zaltarex.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.flyco.tablayout.CommonTabLayout;
import com.zaltarex.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.main_tabLayout, "field 'mTabLayout'", CommonTabLayout.class);
    // Taken as a plain View without castView, so any view type with this id is accepted.
    target.main_bottom_view = finder.findRequiredView(source, R.id.main_bottom_view, "field 'main_bottom_view'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.main_bottom_view = null;

    this.target = null;
  }
}
