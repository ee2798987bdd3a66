/*
 * Binds the coupon screen's WebView, back icon, progress bar and title to MineDiscountCoupon and
 * sends back-icon clicks to its OnClick. The back icon is the only view with a listener, so it is
 * also kept in a private field. unbind then detaches that listener after nulling the activity's
 * fields. unbind works once, because it clears target and a second call throws.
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

public class MineDiscountCoupon_ViewBinding<T extends MineDiscountCoupon> implements Unbinder {
  protected T target;

  /**
   * The back icon kept so unbind can remove its listener after target.title_iv_back is nulled.
   */
  private View view2131755204;

  public MineDiscountCoupon_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each findRequired call fails if its id is missing from the layout, so the activity's four
    // fields are non-null once this returns.
    target.webView = finder.findRequiredViewAsType(source, R.id.discount_coupon_webView, "field 'webView'", BridgeWebView.class);
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    view2131755204 = view;
    // Debounced, so a quick double tap on the back icon reaches OnClick once and goes back one
    // page, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.coupon_ProgressBar = finder.findRequiredViewAsType(source, R.id.coupon_ProgressBar, "field 'coupon_ProgressBar'", ProgressBar.class);
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.title_iv_back = null;
    target.coupon_ProgressBar = null;
    target.title_tv_title = null;

    // Uses the kept view because target.title_iv_back was cleared just above.
    view2131755204.setOnClickListener(null);
    view2131755204 = null;

    this.target = null;
  }
}
