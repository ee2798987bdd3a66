/*
 * Binds ValidateOwnerActivity's title bar and telephone text to typed fields, and sends clicks
 * from eight views to its single OnClick method through debouncing listeners. Four clickable views
 * (name, phone, certificate and bills) get only a listener and no field on the activity. They are
 * held here only so their listeners can be removed later. unbind nulls the five activity fields,
 * detaches every listener it set and clears the target; a repeated call throws
 * IllegalStateException.
 */
package com.zaltarex.ui.Register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.zaltarex.R;

public class ValidateOwnerActivity_ViewBinding<T extends ValidateOwnerActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable id gets one private View, held so unbind can remove the listener set on it.
   */
  private View titleTvFunctionView;

  private View titleIvBackView;

  private View titleTvBackView;

  private View valiateOwnerTvTelephoneView;

  private View validateOwnerTvNameView;

  private View validateOwnerTvPhoneView;

  private View validateOwnerTvCertificateView;

  private View validateOwnerTvBillsView;

  public ValidateOwnerActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // title_tv_title is not clickable, so it is fetched and cast in one step and nothing is
    // retained for cleanup.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    titleTvFunctionView = view;
    // Every listener calls the same target.OnClick. The activity tells the sources apart by the id
    // of the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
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
    view = finder.findRequiredView(source, R.id.valiate_owner_tv_telephone, "field 'valiate_owner_tv_telephone' and method 'OnClick'");
    target.valiate_owner_tv_telephone = finder.castView(view, R.id.valiate_owner_tv_telephone, "field 'valiate_owner_tv_telephone'", TextView.class);
    valiateOwnerTvTelephoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Only a click handler is bound here, but the layout must still contain this id or
    // findRequiredView throws.
    view = finder.findRequiredView(source, R.id.validate_owner_tv_name, "method 'OnClick'");
    validateOwnerTvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.validate_owner_tv_phone, "method 'OnClick'");
    validateOwnerTvPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.validate_owner_tv_certificate, "method 'OnClick'");
    validateOwnerTvCertificateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.validate_owner_tv_bills, "method 'OnClick'");
    validateOwnerTvBillsView = view;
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
    // target is set to null at the end of unbind, so a repeated call fails here before it touches
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_tv_title = null;
    target.title_tv_function = null;
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.valiate_owner_tv_telephone = null;

    // Listeners are removed from all eight retained views, including the four that have no
    // activity field.
    titleTvFunctionView.setOnClickListener(null);
    titleTvFunctionView = null;
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    valiateOwnerTvTelephoneView.setOnClickListener(null);
    valiateOwnerTvTelephoneView = null;
    validateOwnerTvNameView.setOnClickListener(null);
    validateOwnerTvNameView = null;
    validateOwnerTvPhoneView.setOnClickListener(null);
    validateOwnerTvPhoneView = null;
    validateOwnerTvCertificateView.setOnClickListener(null);
    validateOwnerTvCertificateView = null;
    validateOwnerTvBillsView.setOnClickListener(null);
    validateOwnerTvBillsView = null;

    // Clearing the target last is what makes this binder single-use.
    this.target = null;
  }
}
