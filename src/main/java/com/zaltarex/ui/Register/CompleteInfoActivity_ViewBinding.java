/*
 * Wires CompleteInfoActivity's views. Fields are looked up in the source and cast, and six views
 * get click listeners that forward to the activity's OnClick method, spelled with a capital O as
 * it is declared there. The back views in the title are bound as plain fields with no click
 * handling. Each clickable view is also kept in a private field so unbind can detach its listener
 * after clearing the activity's fields. unbind then drops the target, and calling it again throws.
 */
package com.zaltarex.ui.Register;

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

public class CompleteInfoActivity_ViewBinding<T extends CompleteInfoActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null target is how a second unbind is detected.
   */
  protected T target;

  private View titleTvFunctionView;

  private View commonBtnFunctionView;

  private View completeInfoIvAvarView;

  private View completeInfoTvHouseView;

  private View addHouseTvZoneView;

  /**
   * The main layout container is clickable but has no activity field; this reference exists only
   * so its listener can be removed.
   */
  private View completeInfoLlMainView;

  public CompleteInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // title_iv_back and title_tv_back are found as plain fields, and no listener is attached to
    // them here.
    target.title_iv_back = finder.findRequiredViewAsType(source, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    target.title_tv_back = finder.findRequiredViewAsType(source, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    // A clickable view is fetched as a View first, so the same object can be cast into the field,
    // kept for unbind and given a listener. The description names both field and method for the
    // missing-view error.
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    titleTvFunctionView = view;
    // Every listener forwards to the same OnClick, which must tell the views apart by id;
    // DebouncingOnClickListener drops rapid repeat clicks first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    commonBtnFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.complete_info_iv_avar, "field 'complete_info_iv_avar' and method 'OnClick'");
    target.complete_info_iv_avar = finder.castView(view, R.id.complete_info_iv_avar, "field 'complete_info_iv_avar'", ImageView.class);
    completeInfoIvAvarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.complete_info_et_realname = finder.findRequiredViewAsType(source, R.id.complete_info_et_realname, "field 'complete_info_et_realname'", EditText.class);
    target.complete_info_et_nickname = finder.findRequiredViewAsType(source, R.id.complete_info_et_nickname, "field 'complete_info_et_nickname'", EditText.class);
    // SegmentControl is cast like any other view, so a layout view of another type with this id
    // makes the cast fail here at bind time.
    target.complete_info_sc_sex = finder.findRequiredViewAsType(source, R.id.complete_info_sc_sex, "field 'complete_info_sc_sex'", SegmentControl.class);
    view = finder.findRequiredView(source, R.id.complete_info_tv_house, "field 'complete_info_tv_house' and method 'OnClick'");
    target.complete_info_tv_house = finder.castView(view, R.id.complete_info_tv_house, "field 'complete_info_tv_house'", TextView.class);
    completeInfoTvHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.complete_info_sc_identity = finder.findRequiredViewAsType(source, R.id.complete_info_sc_identity, "field 'complete_info_sc_identity'", SegmentControl.class);
    target.complete_info_tv_identity = finder.findRequiredViewAsType(source, R.id.complete_info_tv_identity, "field 'complete_info_tv_identity'", TextView.class);
    // Every lookup here is required, so these add_house ids must also exist in this activity's
    // layout.
    target.add_house_ll_add_zone = finder.findRequiredViewAsType(source, R.id.add_house_ll_add_zone, "field 'add_house_ll_add_zone'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.add_house_tv_zone, "field 'add_house_tv_zone' and method 'OnClick'");
    target.add_house_tv_zone = finder.castView(view, R.id.add_house_tv_zone, "field 'add_house_tv_zone'", TextView.class);
    addHouseTvZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Only the method is bound, so nothing is cast or assigned to the activity.
    view = finder.findRequiredView(source, R.id.complete_info_ll_main, "method 'OnClick'");
    completeInfoLlMainView = view;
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
    // A second unbind throws rather than running on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All fourteen activity fields are cleared, including the title back views that had no
    // listener.
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.common_btn_function = null;
    target.complete_info_iv_avar = null;
    target.complete_info_et_realname = null;
    target.complete_info_et_nickname = null;
    target.complete_info_sc_sex = null;
    target.complete_info_tv_house = null;
    target.complete_info_sc_identity = null;
    target.complete_info_tv_identity = null;
    target.add_house_ll_add_zone = null;
    target.add_house_tv_zone = null;

    // Listeners are removed through the stored views rather than the activity fields, which are
    // null by this point; this also covers complete_info_ll_main, which has no field.
    titleTvFunctionView.setOnClickListener(null);
    titleTvFunctionView = null;
    commonBtnFunctionView.setOnClickListener(null);
    commonBtnFunctionView = null;
    completeInfoIvAvarView.setOnClickListener(null);
    completeInfoIvAvarView = null;
    completeInfoTvHouseView.setOnClickListener(null);
    completeInfoTvHouseView = null;
    addHouseTvZoneView.setOnClickListener(null);
    addHouseTvZoneView = null;
    completeInfoLlMainView.setOnClickListener(null);
    completeInfoLlMainView = null;

    // After this the binding holds no views and no activity, and the check above rejects any
    // further call.
    this.target = null;
  }
}
