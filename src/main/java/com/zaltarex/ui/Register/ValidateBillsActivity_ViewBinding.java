/*
 * Looks up the views of a ValidateBillsActivity, stores them in its annotated fields and attaches
 * click listeners that forward to its OnClick method. The constructor does all the binding in one
 * pass. unbind reverses it by nulling the fields, removing the listeners and then clearing target,
 * so calling unbind twice throws IllegalStateException.
 */
package com.zaltarex.ui.Register;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

public class ValidateBillsActivity_ViewBinding<T extends ValidateBillsActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these holds a view that received a click listener, so unbind can remove that listener;
   * every one set in the constructor is read again in unbind.
   */
  private View view2131821842;

  private View view2131821843;

  private View view2131821563;

  private View view2131821220;

  private View view2131821218;

  public ValidateBillsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the view is absent, and the description string names the field
    // and the method for that error.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    view2131821842 = view;
    // The debouncing listener drops a further click until it re-enables, so a quick double tap
    // calls OnClick once.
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
    view = finder.findRequiredView(source, R.id.select_house_service_phone, "field 'select_house_service_phone' and method 'OnClick'");
    target.select_house_service_phone = finder.castView(view, R.id.select_house_service_phone, "field 'select_house_service_phone'", TextView.class);
    view2131821220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views without a listener are fetched with findRequiredViewAsType and are not kept in a field
    // here.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    view2131821563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.validate_bill_iv_select, "field 'validate_bill_iv_select' and method 'OnClick'");
    target.validate_bill_iv_select = finder.castView(view, R.id.validate_bill_iv_select, "field 'validate_bill_iv_select'", ImageView.class);
    view2131821218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.validate_bill_iv_bill = finder.findRequiredViewAsType(source, R.id.validate_bill_iv_bill, "field 'validate_bill_iv_bill'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.select_house_service_phone = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.common_btn_function = null;
    target.validate_bill_iv_select = null;
    target.validate_bill_iv_bill = null;

    // Clearing the listeners drops the anonymous classes' references to target held by the views.
    view2131821842.setOnClickListener(null);
    view2131821842 = null;
    view2131821843.setOnClickListener(null);
    view2131821843 = null;
    view2131821220.setOnClickListener(null);
    view2131821220 = null;
    view2131821563.setOnClickListener(null);
    view2131821563 = null;
    view2131821218.setOnClickListener(null);
    view2131821218 = null;

    // Cleared last so that the check at the top catches a repeated call.
    this.target = null;
  }
}
