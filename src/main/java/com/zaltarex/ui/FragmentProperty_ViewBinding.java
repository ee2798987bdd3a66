/*
 * Assigns FragmentProperty's four title-bar fields from the source view in the constructor and
 * clears them again in unbind.
 */
package com.zaltarex.ui;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaltarex.R;

public class FragmentProperty_ViewBinding<T extends FragmentProperty> implements Unbinder {
  protected T target;

  public FragmentProperty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each id must be present with the matching view type; the quoted field name goes into the
    // exception message otherwise.
    target.title_iv_back = finder.findRequiredViewAsType(source, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    target.title_tv_back = finder.findRequiredViewAsType(source, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works once: it nulls the four fields and the target, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;

    this.target = null;
  }
}
