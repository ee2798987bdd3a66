/*
 * Binds a ServiceAgreementActivity's title bar and WebView fields by id, and routes clicks on the
 * two back views through debouncing listeners to target.OnClick. unbind, allowed once, nulls the
 * five fields, detaches both listeners and clears target.
 */
package com.zaltarex.ui.Mine;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

public class ServiceAgreementActivity_ViewBinding<T extends ServiceAgreementActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the back icon's listener; titleTvBackView does the same for the
   * back text.
   */
  private View titleIvBackView;

  private View titleTvBackView;

  public ServiceAgreementActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the Finder throw, naming the field and method
    // from the description.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv_back, "field 'title_tv_back' and method 'OnClick'");
    target.title_tv_back = finder.castView(view, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    titleTvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The title, function text and WebView are plain field bindings without listeners.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    target.register_wv_info = finder.findRequiredViewAsType(source, R.id.register_wv_info, "field 'register_wv_info'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This check guards against a repeated unbind; the listener references are nulled right after
    // use so the listeners, which capture target, are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.register_wv_info = null;

    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;

    this.target = null;
  }
}
