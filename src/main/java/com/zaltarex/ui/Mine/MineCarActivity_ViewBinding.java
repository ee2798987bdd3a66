/*
 * Binds MineCarActivity's one bound view, the bridge WebView, and clears it again on unbind.
 * unbind can run only once, because it nulls target and a second call throws.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zaltarex.R;

public class MineCarActivity_ViewBinding<T extends MineCarActivity> implements Unbinder {
  protected T target;

  public MineCarActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fails if the layout has no mine_car_webView, so webView is non-null once the constructor
    // returns.
    target.webView = finder.findRequiredViewAsType(source, R.id.mine_car_webView, "field 'webView'", BridgeWebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
