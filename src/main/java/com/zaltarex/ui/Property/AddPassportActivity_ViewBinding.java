/*
 * Wires the passport-entry screen's views into an AddPassportActivity through ButterKnife, then
 * tears that wiring down again. The constructor looks up each required view in `source` via the
 * Finder and stores it on the activity's fields. Eight of those views get a debouncing click
 * listener that forwards to `target.OnClick`, and each of these is also kept in a private field.
 * `unbind` later nulls every activity field, detaches those eight listeners and clears `target`.
 * It must run at most once after the constructor.
 */
package com.zaltarex.ui.Property;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sevenheaven.segmentcontrol.SegmentControl;
import com.zaltarex.R;

/**
 * Owns the link between one activity and its views: `target` stays set from construction until
 * `unbind`, and the view fields are non-null over the same span.
 */
public class AddPassportActivity_ViewBinding<T extends AddPassportActivity> implements Unbinder {
  /**
   * A null value marks the bindings as already cleared; `unbind` checks this before touching
   * anything else.
   */
  protected T target;

  /**
   * Each of these private view fields keeps a view that received a click listener, so `unbind` can
   * remove the listener without another lookup; the digits in the names carry no meaning for
   * callers.
   */
  private View view2131755416;

  private View view2131755610;

  private View view2131755608;

  private View view2131755607;

  private View view2131755606;

  private View view2131755605;

  private View view2131755604;

  private View view2131755609;

  /**
   * Runs every lookup at once, so a layout lacking any listed id, or holding one with an
   * unexpected class, makes the Finder throw here and the activity is left partly bound.
   */
  public AddPassportActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.passport_detail_et_visitor = finder.findRequiredViewAsType(source, R.id.passport_detail_et_visitor, "field 'passport_detail_et_visitor'", EditText.class);
    target.property_repair_add_sc_sex = finder.findRequiredViewAsType(source, R.id.property_repair_add_sc_sex, "field 'property_repair_add_sc_sex'", SegmentControl.class);
    // Clickable views use a two-step lookup: find the plain View, then cast it. The message names
    // both the field and the method, so an error for a missing view states what depended on it.
    view = finder.findRequiredView(source, R.id.passport_detail_tv_visitor_purpose, "field 'passport_detail_tv_visitor_purpose' and method 'OnClick'");
    target.passport_detail_tv_visitor_purpose = finder.castView(view, R.id.passport_detail_tv_visitor_purpose, "field 'passport_detail_tv_visitor_purpose'", TextView.class);
    view2131755416 = view;
    // DebouncingOnClickListener drops rapid repeat taps. Every listener here calls the same
    // `OnClick` with the tapped view, so the activity must tell sources apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.passport_detail_tv_payer, "field 'passport_detail_tv_payer' and method 'OnClick'");
    target.passport_detail_tv_payer = finder.castView(view, R.id.passport_detail_tv_payer, "field 'passport_detail_tv_payer'", TextView.class);
    view2131755610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views with no click handler are found and cast in one call.
    target.property_repair_add_sc_hascar = finder.findRequiredViewAsType(source, R.id.property_repair_add_sc_hascar, "field 'property_repair_add_sc_hascar'", SegmentControl.class);
    target.passport_detail_et_visitor_carno = finder.findRequiredViewAsType(source, R.id.passport_detail_et_visitor_carno, "field 'passport_detail_et_visitor_carno'", EditText.class);
    target.passport_detail_et_visitor_language = finder.findRequiredViewAsType(source, R.id.passport_detail_et_visitor_language, "field 'passport_detail_et_visitor_language'", EditText.class);
    target.passport_detail_ll_visitor_car = finder.findRequiredViewAsType(source, R.id.passport_detail_ll_visitor_car, "field 'passport_detail_ll_visitor_car'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    view2131755608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv_back, "field 'title_tv_back' and method 'OnClick'");
    target.title_tv_back = finder.castView(view, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    view2131755607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view2131755606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title_iv_function = finder.findRequiredViewAsType(source, R.id.title_iv_function, "field 'title_iv_function'", ImageView.class);
    target.passport_detail_dt_expire = finder.findRequiredViewAsType(source, R.id.passport_detail_dt_expire, "field 'passport_detail_dt_expire'", TextView.class);
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    view2131755605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This row is bound only for its click and has no activity field. It is still kept so its
    // listener can be removed in `unbind`.
    view = finder.findRequiredView(source, R.id.add_passport_ll_main, "method 'OnClick'");
    view2131755604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Same click-only binding for the expiry row, whose listener also reaches `OnClick`.
    view = finder.findRequiredView(source, R.id.add_passport_ll_expire, "method 'OnClick'");
    view2131755609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because the first call set `target` to null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every view field on the activity so it no longer holds the old view hierarchy; the
    // order does not matter.
    target.passport_detail_et_visitor = null;
    target.property_repair_add_sc_sex = null;
    target.passport_detail_tv_visitor_purpose = null;
    target.passport_detail_tv_payer = null;
    target.property_repair_add_sc_hascar = null;
    target.passport_detail_et_visitor_carno = null;
    target.passport_detail_et_visitor_language = null;
    target.passport_detail_ll_visitor_car = null;
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.title_iv_function = null;
    target.passport_detail_dt_expire = null;
    target.common_btn_function = null;

    // Each listener captures `target`. Clearing it from the view breaks that reference before the
    // stored view is dropped.
    view2131755416.setOnClickListener(null);
    view2131755416 = null;
    view2131755610.setOnClickListener(null);
    view2131755610 = null;
    view2131755608.setOnClickListener(null);
    view2131755608 = null;
    view2131755607.setOnClickListener(null);
    view2131755607 = null;
    view2131755606.setOnClickListener(null);
    view2131755606 = null;
    view2131755605.setOnClickListener(null);
    view2131755605 = null;
    view2131755604.setOnClickListener(null);
    view2131755604 = null;
    view2131755609.setOnClickListener(null);
    view2131755609 = null;

    // Set last, so an exception thrown partway through leaves `target` set.
    this.target = null;
  }
}
