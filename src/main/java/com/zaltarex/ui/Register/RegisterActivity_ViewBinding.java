/*
 * Connects a RegisterActivity to its register screen views. The constructor looks up each required
 * view by id in source through the Finder and stores the typed ones in the target's fields. It
 * also attaches debouncing click listeners, and every one of them forwards to target.OnClick. Each
 * view that got a listener is also kept in a private field so that unbind can detach it later.
 * unbind is meant to run once after construction: it nulls the target's view fields, removes every
 * listener set here and drops the target, and a second call throws.
 */
package com.zaltarex.ui.Register;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

/**
 * The bound type T may be RegisterActivity or a subclass, so the same wiring serves both.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null here is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Each private View field holds a view that received a click listener, including views the
   * activity has no field for, so unbind can still reach them to remove that listener.
   */
  private View titleIvBackView;

  private View titleTvBackView;

  private View commonBtnFunctionView;

  private View registerTvUserGetvalidateView;

  private View registerIvUserPhoneCloseView;

  private View registerIvUserPasswordEyeView;

  private View registerTvPermitView;

  private View registerLlMainView;

  private View registerTvLoginView;

  private View registerTvScanView;

  /**
   * If an id is absent or a view has the wrong type, the Finder throws and the description string
   * names the field or method in its message. Fields assigned before that point stay assigned.
   */
  public RegisterActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Views that need both a field and a listener are fetched untyped first, so the same reference
    // can be cast for the field and kept for the listener.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // All listeners pass the clicked view to one OnClick, so the activity must tell the sources
    // apart by view id.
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
    // These views get no listener, so the lookup and cast happen in one step and no copy is kept
    // for unbind.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    target.register_et_user_phone = finder.findRequiredViewAsType(source, R.id.register_et_user_phone, "field 'register_et_user_phone'", EditText.class);
    target.register_et_user_password = finder.findRequiredViewAsType(source, R.id.register_et_user_password, "field 'register_et_user_password'", EditText.class);
    target.register_et_user_validate = finder.findRequiredViewAsType(source, R.id.register_et_user_validate, "field 'register_et_user_validate'", EditText.class);
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    commonBtnFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.register_cb_permit = finder.findRequiredViewAsType(source, R.id.register_cb_permit, "field 'register_cb_permit'", CheckBox.class);
    target.register_tv_qrcode = finder.findRequiredViewAsType(source, R.id.register_tv_qrcode, "field 'register_tv_qrcode'", TextView.class);
    view = finder.findRequiredView(source, R.id.register_tv_user_getvalidate, "field 'register_tv_user_getvalidate' and method 'OnClick'");
    target.register_tv_user_getvalidate = finder.castView(view, R.id.register_tv_user_getvalidate, "field 'register_tv_user_getvalidate'", TextView.class);
    registerTvUserGetvalidateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_iv_user_phone_close, "field 'register_iv_user_phone_close' and method 'OnClick'");
    target.register_iv_user_phone_close = finder.castView(view, R.id.register_iv_user_phone_close, "field 'register_iv_user_phone_close'", ImageView.class);
    registerIvUserPhoneCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The view with id register_iv_user_password_eye is assigned to the activity field
    // register_iv_user_phone_eye.
    view = finder.findRequiredView(source, R.id.register_iv_user_password_eye, "field 'register_iv_user_phone_eye' and method 'OnClick'");
    target.register_iv_user_phone_eye = finder.castView(view, R.id.register_iv_user_password_eye, "field 'register_iv_user_phone_eye'", ImageView.class);
    registerIvUserPasswordEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // From here on, views only get a listener; they are not stored on the target, and the private
    // field is the only reference kept.
    view = finder.findRequiredView(source, R.id.register_tv_permit, "method 'OnClick'");
    registerTvPermitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_ll_main, "method 'OnClick'");
    registerLlMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_tv_login, "method 'OnClick'");
    registerTvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_tv_scan, "method 'OnClick'");
    registerTvScanView = view;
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
    // Guards against a second unbind, which would otherwise fail on the already-nulled view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields means it no longer holds views after unbinding.
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.register_et_user_phone = null;
    target.register_et_user_password = null;
    target.register_et_user_validate = null;
    target.common_btn_function = null;
    target.register_cb_permit = null;
    target.register_tv_qrcode = null;
    target.register_tv_user_getvalidate = null;
    target.register_iv_user_phone_close = null;
    target.register_iv_user_phone_eye = null;

    // Removing listeners before dropping the references matters, because each anonymous listener
    // captures target and would keep calling OnClick.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    commonBtnFunctionView.setOnClickListener(null);
    commonBtnFunctionView = null;
    registerTvUserGetvalidateView.setOnClickListener(null);
    registerTvUserGetvalidateView = null;
    registerIvUserPhoneCloseView.setOnClickListener(null);
    registerIvUserPhoneCloseView = null;
    registerIvUserPasswordEyeView.setOnClickListener(null);
    registerIvUserPasswordEyeView = null;
    registerTvPermitView.setOnClickListener(null);
    registerTvPermitView = null;
    registerLlMainView.setOnClickListener(null);
    registerLlMainView = null;
    registerTvLoginView.setOnClickListener(null);
    registerTvLoginView = null;
    registerTvScanView.setOnClickListener(null);
    registerTvScanView = null;

    // Done last, so a later unbind call hits the guard above.
    this.target = null;
  }
}
