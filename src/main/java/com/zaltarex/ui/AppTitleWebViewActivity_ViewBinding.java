/*
 * Finds AppTitleWebViewActivity's bound views in the source and assigns them to its fields. Clicks
 * on both back views are routed to OnClick through debouncing listeners. unbind reverses this,
 * nulling the fields and detaching the listeners, and may run only once.
 */
package com.zaltarex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zaltarex.R;

public class AppTitleWebViewActivity_ViewBinding<T extends AppTitleWebViewActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View titleIvBackView;

  private View titleTvBackView;

  public AppTitleWebViewActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so a
    // layout without these views fails at bind time.
    target.webView = finder.findRequiredViewAsType(source, R.id.app_title_webView, "field 'webView'", BridgeWebView.class);
    View view;
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.app_title_webView_ProgressBar = finder.findRequiredViewAsType(source, R.id.app_title_webView_ProgressBar, "field 'app_title_webView_ProgressBar'", ProgressBar.class);
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    // title_tv_back has no field on the activity; only its click listener is wired and kept.
    view = finder.findRequiredView(source, R.id.title_tv_back, "method 'OnClick'");
    titleTvBackView = view;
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
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.title_iv_back = null;
    target.app_title_webView_ProgressBar = null;
    target.title_tv_title = null;

    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;

    this.target = null;
  }
}
