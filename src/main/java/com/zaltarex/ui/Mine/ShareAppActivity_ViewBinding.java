/*
 * Binds ShareAppActivity's title bar, function button and QR code image by id, and sends clicks on
 * the back icon, back text and function button through debouncing listeners to target.OnClick.
 * unbind may be called once; it nulls the five fields, detaches the three listeners and clears
 * target.
 */
package com.zaltarex.ui.Mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

public class ShareAppActivity_ViewBinding<T extends ShareAppActivity> implements Unbinder {
  protected T target;

  private View titleIvBackView;

  private View titleTvBackView;

  /**
   * Kept so unbind can detach the function button's listener, just as the two fields above serve
   * the back views.
   */
  private View commonBtnFunctionView;

  public ShareAppActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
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
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    // The function button is first found as a plain View so it can be both stored and given a
    // listener; castView then enforces the Button type.
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    commonBtnFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The QR image sits under the layout id imageView but is stored in qrCodeView, the field
    // ShareAppActivity passes to CommUtility.getImage.
    target.qrCodeView = finder.findRequiredViewAsType(source, R.id.imageView, "field 'qrCodeView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After a first unbind target is null, so any further call throws rather than touching the
    // already-nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.common_btn_function = null;
    target.qrCodeView = null;

    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    commonBtnFunctionView.setOnClickListener(null);
    commonBtnFunctionView = null;

    this.target = null;
  }
}
