/*
 * Wires BindUserActivity's views. Each annotated field is looked up in the source and cast to its
 * widget type, and the five click views get listeners that forward to the activity's onClick.
 * References to the clickable views are kept so unbind can detach their listeners. unbind clears
 * every field and the target, after which a second call throws.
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

public class BindUserActivity_ViewBinding<T extends BindUserActivity> implements Unbinder {
  /**
   * Null once unbind has run; unbind checks it to refuse a second call.
   */
  protected T target;

  private View titleIvBackView;

  private View titleTvBackView;

  private View bindUserIvUserPasswordEyeView;

  private View bindUserBtnFunctionView;

  /**
   * Kept only to detach its listener, because the phone-clear view has a click binding but no
   * field in the activity.
   */
  private View bindUserIvUserPhoneCloseView;

  public BindUserActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description in its error if the id is missing from the
    // layout, so a renamed id shows up at bind time rather than as a null later.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'onClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before handing the view to onClick,
    // which then switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv_back, "field 'title_tv_back' and method 'onClick'");
    target.title_tv_back = finder.castView(view, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    titleTvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click binding are found and cast in one call and need no stored reference for
    // unbind.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    target.headImage = finder.findRequiredViewAsType(source, R.id.bind_user_iv_headimage, "field 'headImage'", ImageView.class);
    target.nickName = finder.findRequiredViewAsType(source, R.id.bind_user_tv_nickname, "field 'nickName'", TextView.class);
    target.et_phone = finder.findRequiredViewAsType(source, R.id.bind_user_et_user_phone, "field 'et_phone'", EditText.class);
    target.et_password = finder.findRequiredViewAsType(source, R.id.bind_user_et_user_password, "field 'et_password'", EditText.class);
    view = finder.findRequiredView(source, R.id.bind_user_iv_user_password_eye, "field 'bind_user_iv_user_password_eye' and method 'onClick'");
    target.bind_user_iv_user_password_eye = finder.castView(view, R.id.bind_user_iv_user_password_eye, "field 'bind_user_iv_user_password_eye'", ImageView.class);
    bindUserIvUserPasswordEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_user_btn_function, "field 'bind_user_btn_function' and method 'onClick'");
    target.bind_user_btn_function = finder.castView(view, R.id.bind_user_btn_function, "field 'bind_user_btn_function'", Button.class);
    bindUserBtnFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the method is bound here, so the view is never cast or assigned to the activity.
    view = finder.findRequiredView(source, R.id.bind_user_iv_user_phone_close, "method 'onClick'");
    bindUserIvUserPhoneCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared first, then listeners are detached through the stored views, since the
    // activity's fields are already null by then.
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.headImage = null;
    target.nickName = null;
    target.et_phone = null;
    target.et_password = null;
    target.bind_user_iv_user_password_eye = null;
    target.bind_user_btn_function = null;

    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    bindUserIvUserPasswordEyeView.setOnClickListener(null);
    bindUserIvUserPasswordEyeView = null;
    bindUserBtnFunctionView.setOnClickListener(null);
    bindUserBtnFunctionView = null;
    bindUserIvUserPhoneCloseView.setOnClickListener(null);
    bindUserIvUserPhoneCloseView = null;

    this.target = null;
  }
}
