/*
 * Looks up the activity's title-bar views and list in source and stores them in the target's
 * fields. Clicks on the back arrow, back text and add icon are sent to target.OnClick. The three
 * clickable views are also kept here so unbind can detach their listeners before it clears the
 * target fields and drops target.
 */
package com.zaltarex.ui.Property;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.R;

public class PropertyAnnounceActivity_ViewBinding<T extends PropertyAnnounceActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the back-arrow view.
   */
  private View view2131821842;

  private View view2131821843;

  private View view2131821847;

  /**
   * findRequiredView and findRequiredViewAsType throw when a view is absent, so the layout must
   * contain all six ids.
   */
  public PropertyAnnounceActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    view2131821842 = view;
    // DebouncingOnClickListener skips a second click that comes in quick succession, so a fast
    // double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv_back, "field 'title_tv_back' and method 'OnClick'");
    target.title_tv_back = finder.castView(view, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    view2131821843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_iv_function, "field 'title_iv_function' and method 'OnClick'");
    target.title_iv_function = finder.castView(view, R.id.title_iv_function, "field 'title_iv_function'", ImageView.class);
    view2131821847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.property_announce_list, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Makes a second unbind throw instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.title_iv_function = null;
    target.mRecyclerView = null;

    view2131821842.setOnClickListener(null);
    view2131821842 = null;
    view2131821843.setOnClickListener(null);
    view2131821843 = null;
    view2131821847.setOnClickListener(null);
    view2131821847 = null;

    this.target = null;
  }
}
