/*
 * Connects MineWallet's fields to its views. Each required view is found by id and assigned, and
 * the back icon gets a debouncing click listener that calls OnClick and is kept so unbind can
 * detach it. unbind clears every field it set and the listener, then nulls target.
 */
package com.zaltarex.ui.Mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zaltarex.R;

public class MineWallet_ViewBinding<T extends MineWallet> implements Unbinder {
  protected T target;

  private View view2131821842;

  public MineWallet_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.webView = finder.findRequiredViewAsType(source, R.id.mine_wallet_webView, "field 'webView'", BridgeWebView.class);
    View view;
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    view2131821842 = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.wallet_ProgressBar = finder.findRequiredViewAsType(source, R.id.wallet_ProgressBar, "field 'wallet_ProgressBar'", ProgressBar.class);
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.title_iv_back = null;
    target.wallet_ProgressBar = null;
    target.title_tv_title = null;

    view2131821842.setOnClickListener(null);
    view2131821842 = null;

    this.target = null;
  }
}
