/*
 * Binds PropertyPassportActivity's title-bar views and list, and reverses that on unbind. The
 * constructor finds each required view in source and assigns it to the activity. The back icon,
 * back text and function button also get debounced listeners that forward to OnClick, and they are
 * kept in fields so unbind can remove those listeners. unbind nulls everything and refuses to run
 * a second time.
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

public class PropertyPassportActivity_ViewBinding<T extends PropertyPassportActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach this view's listener; the next two fields do the same for the
   * back text and the function button.
   */
  private View view2131821842;

  private View view2131821843;

  private View view2131821846;

  public PropertyPassportActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Fails when the layout lacks this id, and the error names both the field and the method.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    view2131821842 = view;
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
    // The title text and the list have no click binding, so they are only found and cast.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view2131821846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.property_passport_list, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.mRecyclerView = null;

    // Detaching the listeners drops their references to the activity.
    view2131821842.setOnClickListener(null);
    view2131821842 = null;
    view2131821843.setOnClickListener(null);
    view2131821843 = null;
    view2131821846.setOnClickListener(null);
    view2131821846 = null;

    this.target = null;
  }
}
