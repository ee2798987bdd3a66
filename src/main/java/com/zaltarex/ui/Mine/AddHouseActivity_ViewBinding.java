/*
 * Connects AddHouseActivity's annotated fields to views in its layout and routes clicks on the
 * back icon, back text, submit button, zone row and house row to target.OnClick. The constructor
 * looks up each required view by id and casts it to the field's type. For the five clickable views
 * it also keeps the view so unbind can later detach its listener. unbind clears every field,
 * listener and the target, so it may run only once.
 */
package com.zaltarex.ui.Mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sevenheaven.segmentcontrol.SegmentControl;
import com.zaltarex.R;

public class AddHouseActivity_ViewBinding<T extends AddHouseActivity> implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener; the other four view fields serve
   * the same purpose.
   */
  private View titleIvBackView;

  private View titleTvBackView;

  private View commonBtnFunctionView;

  private View addHouseLlAddZoneView;

  private View addHouseLlAddView;

  public AddHouseActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails rather than returning null. The description naming the field and
    // method goes into that failure's message.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // Each listener is a DebouncingOnClickListener that delegates to the single OnClick, which
    // branches on the view id.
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
    // Views with no click binding are found and cast in one call and are not kept here.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    commonBtnFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.add_house_tv_zone = finder.findRequiredViewAsType(source, R.id.add_house_tv_zone, "field 'add_house_tv_zone'", TextView.class);
    view = finder.findRequiredView(source, R.id.add_house_ll_add_zone, "field 'add_house_ll_add_zone' and method 'OnClick'");
    target.add_house_ll_add_zone = finder.castView(view, R.id.add_house_ll_add_zone, "field 'add_house_ll_add_zone'", LinearLayout.class);
    addHouseLlAddZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.add_house_tv_house = finder.findRequiredViewAsType(source, R.id.add_house_tv_house, "field 'add_house_tv_house'", TextView.class);
    view = finder.findRequiredView(source, R.id.add_house_ll_add, "field 'add_house_ll_add' and method 'OnClick'");
    target.add_house_ll_add = finder.castView(view, R.id.add_house_ll_add, "field 'add_house_ll_add'", LinearLayout.class);
    addHouseLlAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.add_house_sc_identity = finder.findRequiredViewAsType(source, R.id.add_house_sc_identity, "field 'add_house_sc_identity'", SegmentControl.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here because the first call cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.common_btn_function = null;
    target.add_house_tv_zone = null;
    target.add_house_ll_add_zone = null;
    target.add_house_tv_house = null;
    target.add_house_ll_add = null;
    target.add_house_sc_identity = null;

    // Listeners are removed so the views no longer route clicks into the released activity.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    commonBtnFunctionView.setOnClickListener(null);
    commonBtnFunctionView = null;
    addHouseLlAddZoneView.setOnClickListener(null);
    addHouseLlAddZoneView = null;
    addHouseLlAddView.setOnClickListener(null);
    addHouseLlAddView = null;

    this.target = null;
  }
}
