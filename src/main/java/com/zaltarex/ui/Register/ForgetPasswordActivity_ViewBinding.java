/*
 * Connects ForgetPasswordActivity to its layout and clicks. The constructor looks up each required
 * view in source and stores it in the matching target field; for clickable views it also installs
 * a listener that forwards to target.OnClick. Views that carry a listener are kept in private
 * fields so unbind can detach them later. unbind nulls the target's view fields, removes those
 * listeners and drops the target, so a second call throws.
 */
package com.zaltarex.ui.Register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each view reference below is kept only so unbind can clear its click listener.
   */
  private View titleIvBackView;

  private View titleTvBackView;

  private View commonBtnFunctionView;

  private View forgetPasswordTvUserGetvalidateView;

  private View forgetPasswordIvUserPasswordEyeView;

  private View forgetPasswordIvUserPhoneCloseView;

  private View forgetPasswordLlMainView;

  public ForgetPasswordActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source; the description string names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    // castView checks that the view is an ImageView and reports the same description if it is not.
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick. doClick passes
    // the clicked view on, so OnClick can switch on its id.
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
    // The title and function text views get no listener, so each is found and cast in one step and
    // no view reference is kept.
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
    // The three input fields are only read by the activity, so they are bound without click
    // handling.
    target.forget_password_et_user_phone = finder.findRequiredViewAsType(source, R.id.forget_password_et_user_phone, "field 'forget_password_et_user_phone'", EditText.class);
    target.forget_password_et_user_validate = finder.findRequiredViewAsType(source, R.id.forget_password_et_user_validate, "field 'forget_password_et_user_validate'", EditText.class);
    target.forget_password_et_user_password = finder.findRequiredViewAsType(source, R.id.forget_password_et_user_password, "field 'forget_password_et_user_password'", EditText.class);
    view = finder.findRequiredView(source, R.id.forget_password_tv_user_getvalidate, "field 'forget_password_tv_user_getvalidate' and method 'OnClick'");
    target.forget_password_tv_user_getvalidate = finder.castView(view, R.id.forget_password_tv_user_getvalidate, "field 'forget_password_tv_user_getvalidate'", TextView.class);
    forgetPasswordTvUserGetvalidateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_password_iv_user_password_eye, "field 'forget_password_iv_user_password_eye' and method 'OnClick'");
    target.forget_password_iv_user_password_eye = finder.castView(view, R.id.forget_password_iv_user_password_eye, "field 'forget_password_iv_user_password_eye'", ImageView.class);
    forgetPasswordIvUserPasswordEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_password_iv_user_phone_close, "field 'forget_password_iv_user_phone_close' and method 'OnClick'");
    target.forget_password_iv_user_phone_close = finder.castView(view, R.id.forget_password_iv_user_phone_close, "field 'forget_password_iv_user_phone_close'", ImageView.class);
    forgetPasswordIvUserPhoneCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The main layout is wired for clicks only and sets no target field, so the activity reaches
    // it only through OnClick.
    view = finder.findRequiredView(source, R.id.forget_password_ll_main, "method 'OnClick'");
    forgetPasswordLlMainView = view;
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
    // A second unbind finds target null and throws instead of touching fields that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the view fields lets the activity drop its references to the view tree.
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.common_btn_function = null;
    target.forget_password_et_user_phone = null;
    target.forget_password_et_user_validate = null;
    target.forget_password_et_user_password = null;
    target.forget_password_tv_user_getvalidate = null;
    target.forget_password_iv_user_password_eye = null;
    target.forget_password_iv_user_phone_close = null;

    // Each stored view has its listener set to null before its reference is released, so later
    // clicks no longer reach the activity.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    commonBtnFunctionView.setOnClickListener(null);
    commonBtnFunctionView = null;
    forgetPasswordTvUserGetvalidateView.setOnClickListener(null);
    forgetPasswordTvUserGetvalidateView = null;
    forgetPasswordIvUserPasswordEyeView.setOnClickListener(null);
    forgetPasswordIvUserPasswordEyeView = null;
    forgetPasswordIvUserPhoneCloseView.setOnClickListener(null);
    forgetPasswordIvUserPhoneCloseView = null;
    forgetPasswordLlMainView.setOnClickListener(null);
    forgetPasswordLlMainView = null;

    // Cleared last so the null check above catches any later call.
    this.target = null;
  }
}
