/*
 * Connects the phone-change screen's layout views to fields of the target activity and routes
 * clicks on six views to its single OnClick method, which receives the clicked view. The
 * constructor looks up each view in source through the Finder, assigns the typed fields, and keeps
 * each clickable view in a private field. unbind later clears the target's fields, detaches those
 * listeners and drops the target, so it must run after construction and only once.
 */
package com.zaltarex.ui.Mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

/**
 * Typed on T so it can bind any subclass of ModifyPhoneActivity. target stays set from
 * construction until unbind nulls it, and a null target marks the bindings as already cleared.
 */
public class ModifyPhoneActivity_ViewBinding<T extends ModifyPhoneActivity> implements Unbinder {
  protected T target;

  /**
   * Each View field below holds a view that got a click listener, so unbind can remove that
   * listener without looking the view up again.
   */
  private View titleIvBackView;

  private View titleTvBackView;

  private View commonBtnFunctionView;

  private View modifyPhoneTvGetvalidateView;

  private View modifyPhoneLlMainView;

  private View modifyPhoneIvPhoneCloseView;

  public ModifyPhoneActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source, and the description string only
    // names the field and method in that error. castView then checks the view against the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks. doClick hands the view to
    // OnClick, where the target tells the views apart by id.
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
    // These views get fields but no listener, so findRequiredViewAsType finds and casts in one
    // call and nothing is kept for unbind.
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
    target.modify_phone_et_old_phone = finder.findRequiredViewAsType(source, R.id.modify_phone_et_old_phone, "field 'modify_phone_et_old_phone'", TextView.class);
    target.modify_phone_et_new_phone = finder.findRequiredViewAsType(source, R.id.modify_phone_et_new_phone, "field 'modify_phone_et_new_phone'", EditText.class);
    target.modify_phone_et_validate = finder.findRequiredViewAsType(source, R.id.modify_phone_et_validate, "field 'modify_phone_et_validate'", EditText.class);
    view = finder.findRequiredView(source, R.id.modify_phone_tv_getvalidate, "field 'modify_phone_tv_getvalidate' and method 'OnClick'");
    target.modify_phone_tv_getvalidate = finder.castView(view, R.id.modify_phone_tv_getvalidate, "field 'modify_phone_tv_getvalidate'", TextView.class);
    modifyPhoneTvGetvalidateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The main layout and the close icon only get a listener. The target has no field for them, so
    // only the private reference is kept.
    view = finder.findRequiredView(source, R.id.modify_phone_ll_main, "method 'OnClick'");
    modifyPhoneLlMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.modify_phone_iv_phone_close, "method 'OnClick'");
    modifyPhoneIvPhoneCloseView = view;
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
    // A second call to unbind finds target null and throws instead of touching listeners that were
    // already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.common_btn_function = null;
    target.modify_phone_et_old_phone = null;
    target.modify_phone_et_new_phone = null;
    target.modify_phone_et_validate = null;
    target.modify_phone_tv_getvalidate = null;

    // Removing each listener drops the anonymous class's reference to the target, so the views no
    // longer keep the activity reachable.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    commonBtnFunctionView.setOnClickListener(null);
    commonBtnFunctionView = null;
    modifyPhoneTvGetvalidateView.setOnClickListener(null);
    modifyPhoneTvGetvalidateView = null;
    modifyPhoneLlMainView.setOnClickListener(null);
    modifyPhoneLlMainView = null;
    modifyPhoneIvPhoneCloseView.setOnClickListener(null);
    modifyPhoneIvPhoneCloseView = null;

    this.target = null;
  }
}
