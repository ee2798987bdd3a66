/*
 * Connects the views of a ValidateOwnerPhoneActivity layout to the activity and sends their clicks
 * back to it. The constructor finds each required view in source through the Finder, stores it on
 * a target field, and gives each clickable view a debouncing listener that calls target.OnClick.
 * Seven of those clickable views are also kept in private fields. This lets unbind remove their
 * listeners, clear the target fields and drop the target reference. unbind can succeed only once
 * per binding.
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

public class ValidateOwnerPhoneActivity_ViewBinding<T extends ValidateOwnerPhoneActivity> implements Unbinder {
  /**
   * The activity that receives the bound views. unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  protected T target;

  /**
   * These seven fields each hold a view that got a click listener, and they exist only so unbind
   * can remove that listener. They do not mirror target fields one to one: the ll_main view has no
   * field on target.
   */
  private View titleTvFunctionView;
  private View commonBtnFunctionView;
  private View validateOwnerPhoneTvChangeView;
  private View validateOwnerPhoneLlMainView;
  private View titleIvBackView;
  private View titleTvBackView;
  private View validateOwnerPhoneServicephoneView;

  /**
   * source is the object searched for views, and finder knows how to search it. A view that cannot
   * be found or cast makes the call throw, so the layout must contain every id used here with a
   * matching widget type.
   */
  public ValidateOwnerPhoneActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a failure message tells which
    // binding needed the missing view. The same found view is then cast for the field and reused
    // for the listener.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // Every listener forwards to the single target.OnClick, so the activity has to tell click
    // sources apart by the View passed in, for example by its id. The debouncing base suppresses
    // rapid repeated clicks.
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
    view = finder.findRequiredView(source, R.id.validate_owner_phone_servicephone, "field 'validate_owner_phone_servicephone' and method 'OnClick'");
    target.validate_owner_phone_servicephone = finder.castView(view, R.id.validate_owner_phone_servicephone, "field 'validate_owner_phone_servicephone'", TextView.class);
    validateOwnerPhoneServicephoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Bindings without a click, like this one and the num fields, get no listener. unbind
    // therefore only nulls them and keeps no private view for them.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    titleTvFunctionView = view;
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
    target.validate_owner_phone_tv_num1 = finder.findRequiredViewAsType(source, R.id.validate_owner_phone_tv_num1, "field 'validate_owner_phone_tv_num1'", TextView.class);
    target.validate_owner_phone_tv_num2 = finder.findRequiredViewAsType(source, R.id.validate_owner_phone_tv_num2, "field 'validate_owner_phone_tv_num2'", TextView.class);
    target.validate_owner_phone_tv_num3 = finder.findRequiredViewAsType(source, R.id.validate_owner_phone_tv_num3, "field 'validate_owner_phone_tv_num3'", TextView.class);
    target.validate_owner_phone_tv_num4 = finder.findRequiredViewAsType(source, R.id.validate_owner_phone_tv_num4, "field 'validate_owner_phone_tv_num4'", TextView.class);
    target.validate_owner_phone_tv_num5 = finder.findRequiredViewAsType(source, R.id.validate_owner_phone_tv_num5, "field 'validate_owner_phone_tv_num5'", TextView.class);
    // Positions 6 through 9 are cast to EditText while the other num fields are TextView, so the
    // views at those ids must be editable text fields or the cast fails.
    target.validate_owner_phone_tv_num6 = finder.findRequiredViewAsType(source, R.id.validate_owner_phone_tv_num6, "field 'validate_owner_phone_tv_num6'", EditText.class);
    target.validate_owner_phone_tv_num7 = finder.findRequiredViewAsType(source, R.id.validate_owner_phone_tv_num7, "field 'validate_owner_phone_tv_num7'", EditText.class);
    target.validate_owner_phone_tv_num8 = finder.findRequiredViewAsType(source, R.id.validate_owner_phone_tv_num8, "field 'validate_owner_phone_tv_num8'", EditText.class);
    target.validate_owner_phone_tv_num9 = finder.findRequiredViewAsType(source, R.id.validate_owner_phone_tv_num9, "field 'validate_owner_phone_tv_num9'", EditText.class);
    target.validate_owner_phone_tv_num10 = finder.findRequiredViewAsType(source, R.id.validate_owner_phone_tv_num10, "field 'validate_owner_phone_tv_num10'", TextView.class);
    target.validate_owner_phone_tv_num11 = finder.findRequiredViewAsType(source, R.id.validate_owner_phone_tv_num11, "field 'validate_owner_phone_tv_num11'", TextView.class);
    view = finder.findRequiredView(source, R.id.validate_owner_phone_tv_change, "field 'validate_owner_phone_tv_change' and method 'OnClick'");
    target.validate_owner_phone_tv_change = finder.castView(view, R.id.validate_owner_phone_tv_change, "field 'validate_owner_phone_tv_change'", TextView.class);
    validateOwnerPhoneTvChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This view is bound only for its click: the activity has no field for it. The private field
    // is its only reference here, and it is used to detach the listener.
    view = finder.findRequiredView(source, R.id.validate_owner_phone_ll_main, "method 'OnClick'");
    validateOwnerPhoneLlMainView = view;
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

    // Nulling the activity's fields drops its references to the views, so they are not held past
    // the binding's lifetime.
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.validate_owner_phone_servicephone = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.common_btn_function = null;
    target.validate_owner_phone_tv_num1 = null;
    target.validate_owner_phone_tv_num2 = null;
    target.validate_owner_phone_tv_num3 = null;
    target.validate_owner_phone_tv_num4 = null;
    target.validate_owner_phone_tv_num5 = null;
    target.validate_owner_phone_tv_num6 = null;
    target.validate_owner_phone_tv_num7 = null;
    target.validate_owner_phone_tv_num8 = null;
    target.validate_owner_phone_tv_num9 = null;
    target.validate_owner_phone_tv_num10 = null;
    target.validate_owner_phone_tv_num11 = null;
    target.validate_owner_phone_tv_change = null;

    // Removing each listener breaks the view's reference to the anonymous listener, which captures
    // target. Without this, a view that outlives the binding would still reach the activity.
    titleTvFunctionView.setOnClickListener(null);
    titleTvFunctionView = null;
    commonBtnFunctionView.setOnClickListener(null);
    commonBtnFunctionView = null;
    validateOwnerPhoneTvChangeView.setOnClickListener(null);
    validateOwnerPhoneTvChangeView = null;
    validateOwnerPhoneLlMainView.setOnClickListener(null);
    validateOwnerPhoneLlMainView = null;
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    validateOwnerPhoneServicephoneView.setOnClickListener(null);
    validateOwnerPhoneServicephoneView = null;

    // Cleared last, after all views are released, so the null check above flags any later call.
    this.target = null;
  }
}
