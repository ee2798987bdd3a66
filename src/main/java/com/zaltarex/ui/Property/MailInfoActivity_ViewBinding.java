/*
 * Connects MailInfoActivity's fields to its layout views and undoes this on unbind. The
 * constructor looks up five views, and the back icon and the function button get debounced click
 * listeners that forward to target.OnClick. Those two views are kept in private fields so unbind
 * can detach their listeners. unbind nulls the fields, removes the listeners and clears target, so
 * it works only once.
 */
package com.zaltarex.ui.Property;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

public class MailInfoActivity_ViewBinding<T extends MailInfoActivity> implements Unbinder {
  protected T target;

  private View view2131821842;

  private View view2131821563;

  public MailInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    view2131821842 = view;
    // Butter Knife's debouncing listener drops further taps until the main thread re-enables it,
    // so a double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // title_tv_back gets no listener here because the activity's OnClick annotation lists only the
    // back icon and the function button.
    target.title_tv_back = finder.findRequiredViewAsType(source, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    view2131821563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.common_btn_function = null;

    view2131821842.setOnClickListener(null);
    view2131821842 = null;
    view2131821563.setOnClickListener(null);
    view2131821563 = null;

    this.target = null;
  }
}
