/*
 * Binds views from a ValidateOwnerNameActivity layout to that activity's fields and sends clicks
 * on seven views to its single OnClick method. The constructor looks up each required view through
 * the Finder, casts it to the widget type given, and stores it on the target. For each clickable
 * view it also keeps a private reference, so unbind can detach the listener after the target's
 * fields are cleared. Construct once and unbind once; a second unbind throws.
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

/**
 * The type parameter lets the same binding serve ValidateOwnerNameActivity or a subclass of it.
 */
public class ValidateOwnerNameActivity_ViewBinding<T extends ValidateOwnerNameActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Private copy of the validate_service_phone view, kept so unbind can remove its listener
   * independently of the target's field.
   */
  private View view2131821216;

  private View view2131821842;

  private View view2131821843;

  private View view2131821846;

  private View view2131821563;

  private View view2131821236;

  private View view2131821230;

  /**
   * If a required view is missing or has the wrong type, the lookup or cast throws, and the
   * description string names the field and method in the error.
   */
  public ValidateOwnerNameActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.validate_service_phone, "field 'validate_service_phone' and method 'OnClick'");
    target.validate_service_phone = finder.castView(view, R.id.validate_service_phone, "field 'validate_service_phone'", TextView.class);
    view2131821216 = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous
    // click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view, so OnClick must tell the sources apart by that
        // view, for example by its id.
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    view2131821842 = view;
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
    // The title text is bound without a listener, so find and cast happen in one call.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view2131821846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    view2131821563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // name1 is cast as a TextView, while name2 to name5 are cast as EditText; the layout widget
    // must be that type or the cast fails.
    target.validate_owner_name_tv_name1 = finder.findRequiredViewAsType(source, R.id.validate_owner_name_tv_name1, "field 'validate_owner_name_tv_name1'", TextView.class);
    target.validate_owner_name_tv_name2 = finder.findRequiredViewAsType(source, R.id.validate_owner_name_tv_name2, "field 'validate_owner_name_tv_name2'", EditText.class);
    target.validate_owner_name_tv_name3 = finder.findRequiredViewAsType(source, R.id.validate_owner_name_tv_name3, "field 'validate_owner_name_tv_name3'", EditText.class);
    target.validate_owner_name_tv_name4 = finder.findRequiredViewAsType(source, R.id.validate_owner_name_tv_name4, "field 'validate_owner_name_tv_name4'", EditText.class);
    target.validate_owner_name_tv_name5 = finder.findRequiredViewAsType(source, R.id.validate_owner_name_tv_name5, "field 'validate_owner_name_tv_name5'", EditText.class);
    view = finder.findRequiredView(source, R.id.validate_owner_name_tv_change, "field 'validate_owner_name_tv_change' and method 'OnClick'");
    target.validate_owner_name_tv_change = finder.castView(view, R.id.validate_owner_name_tv_change, "field 'validate_owner_name_tv_change'", TextView.class);
    view2131821236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This container is bound only for clicks; no field on the target receives it, so the private
    // reference is the only handle unbind has.
    view = finder.findRequiredView(source, R.id.validate_owner_name_ll_main, "method 'OnClick'");
    view2131821230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the null check and the clearing on the same object.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the activity stop holding its views once unbound.
    target.validate_service_phone = null;
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.common_btn_function = null;
    target.validate_owner_name_tv_name1 = null;
    target.validate_owner_name_tv_name2 = null;
    target.validate_owner_name_tv_name3 = null;
    target.validate_owner_name_tv_name4 = null;
    target.validate_owner_name_tv_name5 = null;
    target.validate_owner_name_tv_change = null;

    // Each listener is removed before its reference is nulled, since the reference is needed to
    // reach the view.
    view2131821216.setOnClickListener(null);
    view2131821216 = null;
    view2131821842.setOnClickListener(null);
    view2131821842 = null;
    view2131821843.setOnClickListener(null);
    view2131821843 = null;
    view2131821846.setOnClickListener(null);
    view2131821846 = null;
    view2131821563.setOnClickListener(null);
    view2131821563 = null;
    view2131821236.setOnClickListener(null);
    view2131821236 = null;
    view2131821230.setOnClickListener(null);
    view2131821230 = null;

    // Cleared last, so a later unbind call hits the check above.
    this.target = null;
  }
}
