/*
 * Binds the login screen. Eight views go into the activity's fields, and eleven views send
 * debounced clicks to its single OnClick. Five of those clickable views have no field: the main
 * layout, the top image and the wx, qq and wb icons. Each clickable view is kept in a private
 * field so unbind can detach it. unbind clears the target fields, then the listeners, then the
 * target, and throws if run twice.
 */
package com.zaltarex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.zaltarex.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * One such field for each click listener, eleven in all, read only by unbind.
   */
  private View loginIvUserPhoneCloseView;

  private View loginIvUserPasswordEyeView;

  private View loginTvQtloginView;

  private View loginTvForgetView;

  private View loginTvInviteView;

  private View loginBtnFunctionView;

  private View loginLlMainView;

  private View loginIvTopheadView;

  private View loginIvWxView;

  private View loginIvQqView;

  private View loginIvWbView;

  public LoginActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and shows up in the error raised if
    // the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.login_iv_user_phone_close, "field 'iv_user_phone_close' and method 'OnClick'");
    target.iv_user_phone_close = finder.castView(view, R.id.login_iv_user_phone_close, "field 'iv_user_phone_close'", ImageView.class);
    loginIvUserPhoneCloseView = view;
    // Each listener passes the tapped view, so the one OnClick receives which of the eleven views
    // was pressed; the debouncing drops a click that comes while another is pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The two input fields get no listener, so no view is held for them.
    target.et_phone = finder.findRequiredViewAsType(source, R.id.login_et_user_phone, "field 'et_phone'", EditText.class);
    target.et_password = finder.findRequiredViewAsType(source, R.id.login_et_user_password, "field 'et_password'", EditText.class);
    // The id (login_iv_user_password_eye) and the field name differ; the description carries the
    // field name, which is what an error message shows.
    view = finder.findRequiredView(source, R.id.login_iv_user_password_eye, "field 'login_iv_user_phone_eye' and method 'OnClick'");
    target.login_iv_user_phone_eye = finder.castView(view, R.id.login_iv_user_password_eye, "field 'login_iv_user_phone_eye'", ImageView.class);
    loginIvUserPasswordEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Here too the id login_tv_qtlogin is bound to the field tv_register.
    view = finder.findRequiredView(source, R.id.login_tv_qtlogin, "field 'tv_register' and method 'OnClick'");
    target.tv_register = finder.castView(view, R.id.login_tv_qtlogin, "field 'tv_register'", TextView.class);
    loginTvQtloginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_forget, "field 'tv_forget' and method 'OnClick'");
    target.tv_forget = finder.castView(view, R.id.login_tv_forget, "field 'tv_forget'", TextView.class);
    loginTvForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_invite, "field 'tv_invite' and method 'OnClick'");
    target.tv_invite = finder.castView(view, R.id.login_tv_invite, "field 'tv_invite'", TextView.class);
    loginTvInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The id login_btn_function goes to the field common_btn_function.
    view = finder.findRequiredView(source, R.id.login_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.login_btn_function, "field 'common_btn_function'", Button.class);
    loginBtnFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Bound for clicks only: the description names just the method, and nothing is assigned on the
    // target.
    view = finder.findRequiredView(source, R.id.login_ll_main, "method 'OnClick'");
    loginLlMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_iv_tophead, "method 'OnClick'");
    loginIvTopheadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_iv_wx, "method 'OnClick'");
    loginIvWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_iv_qq, "method 'OnClick'");
    loginIvQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_iv_wb, "method 'OnClick'");
    loginIvWbView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the eight assigned fields are cleared; the five click-only views have nothing on the
    // target to null.
    target.iv_user_phone_close = null;
    target.et_phone = null;
    target.et_password = null;
    target.login_iv_user_phone_eye = null;
    target.tv_register = null;
    target.tv_forget = null;
    target.tv_invite = null;
    target.common_btn_function = null;

    // Each listener captures target, so detaching them stops the views from keeping the activity
    // reachable.
    loginIvUserPhoneCloseView.setOnClickListener(null);
    loginIvUserPhoneCloseView = null;
    loginIvUserPasswordEyeView.setOnClickListener(null);
    loginIvUserPasswordEyeView = null;
    loginTvQtloginView.setOnClickListener(null);
    loginTvQtloginView = null;
    loginTvForgetView.setOnClickListener(null);
    loginTvForgetView = null;
    loginTvInviteView.setOnClickListener(null);
    loginTvInviteView = null;
    loginBtnFunctionView.setOnClickListener(null);
    loginBtnFunctionView = null;
    loginLlMainView.setOnClickListener(null);
    loginLlMainView = null;
    loginIvTopheadView.setOnClickListener(null);
    loginIvTopheadView = null;
    loginIvWxView.setOnClickListener(null);
    loginIvWxView = null;
    loginIvQqView.setOnClickListener(null);
    loginIvQqView = null;
    loginIvWbView.setOnClickListener(null);
    loginIvWbView = null;

    // Marks the binding as spent, so a later unbind throws at the check above.
    this.target = null;
  }
}
