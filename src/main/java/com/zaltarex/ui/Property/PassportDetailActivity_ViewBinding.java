/*
 * Fills PassportDetailActivity's annotated fields from the views in source and tears them down in
 * unbind. The constructor binds thirteen views. Three of them, the back icon, the back text and
 * the function icon, also get debounced click listeners that call target.OnClick, matching the IDs
 * in the activity's OnClick annotation. Those three views are kept in private fields so unbind can
 * detach their listeners after nulling every field. target is cleared last, so a repeated unbind
 * throws.
 */
package com.zaltarex.ui.Property;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

public class PassportDetailActivity_ViewBinding<T extends PassportDetailActivity> implements Unbinder {
  /**
   * The bound activity; unbind nulls it and checks it to detect a second call.
   */
  protected T target;

  /**
   * The three View fields hold the clickable views only so unbind can still reach them after the
   * target's fields are cleared.
   */
  private View view2131821842;

  private View view2131821843;

  private View view2131821847;

  public PassportDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the ID, using the quoted field and method text in
    // its message; castView then checks that the view is an ImageView.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    view2131821842 = view;
    // The debouncing listener drops further taps until the main thread re-enables it, so one
    // double tap runs OnClick once.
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
    view = finder.findRequiredView(source, R.id.title_iv_function, "field 'title_iv_function' and method 'OnClick'");
    target.title_iv_function = finder.castView(view, R.id.title_iv_function, "field 'title_iv_function'", ImageView.class);
    view2131821847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The activity turns this layout into the bitmap it shares or saves, so the binding is needed
    // even without a listener.
    target.passport_detail_ll = finder.findRequiredViewAsType(source, R.id.passport_detail_ll, "field 'passport_detail_ll'", LinearLayout.class);
    target.passport_detail_ll_visitor_car = finder.findRequiredViewAsType(source, R.id.passport_detail_ll_visitor_car, "field 'passport_detail_ll_visitor_car'", LinearLayout.class);
    target.passport_detail_tv_visitor = finder.findRequiredViewAsType(source, R.id.passport_detail_tv_visitor, "field 'passport_detail_tv_visitor'", TextView.class);
    target.passport_detail_tv_visitor_sex = finder.findRequiredViewAsType(source, R.id.passport_detail_tv_visitor_sex, "field 'passport_detail_tv_visitor_sex'", TextView.class);
    target.passport_detail_tv_visitor_purpose = finder.findRequiredViewAsType(source, R.id.passport_detail_tv_visitor_purpose, "field 'passport_detail_tv_visitor_purpose'", TextView.class);
    target.passport_detail_tv_visitor_car = finder.findRequiredViewAsType(source, R.id.passport_detail_tv_visitor_car, "field 'passport_detail_tv_visitor_car'", TextView.class);
    target.passport_detail_tv_visitor_carno = finder.findRequiredViewAsType(source, R.id.passport_detail_tv_visitor_carno, "field 'passport_detail_tv_visitor_carno'", TextView.class);
    target.passport_detail_tv_visitor_expire = finder.findRequiredViewAsType(source, R.id.passport_detail_tv_visitor_expire, "field 'passport_detail_tv_visitor_expire'", TextView.class);
    target.passport_detail_iv_visitor_qrcode = finder.findRequiredViewAsType(source, R.id.passport_detail_iv_visitor_qrcode, "field 'passport_detail_iv_visitor_qrcode'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_iv_function = null;
    target.passport_detail_ll = null;
    target.passport_detail_ll_visitor_car = null;
    target.passport_detail_tv_visitor = null;
    target.passport_detail_tv_visitor_sex = null;
    target.passport_detail_tv_visitor_purpose = null;
    target.passport_detail_tv_visitor_car = null;
    target.passport_detail_tv_visitor_carno = null;
    target.passport_detail_tv_visitor_expire = null;
    target.passport_detail_iv_visitor_qrcode = null;

    // Detaching the listeners means these views no longer reference target through the anonymous
    // listener classes.
    view2131821842.setOnClickListener(null);
    view2131821842 = null;
    view2131821843.setOnClickListener(null);
    view2131821843 = null;
    view2131821847.setOnClickListener(null);
    view2131821847 = null;

    this.target = null;
  }
}
