/*
 * Connects a ValidateCertificateActivity's views to its fields and sends clicks on six of them to
 * the activity's OnClick method; unbind undoes all of it. The constructor looks up each required
 * view in source through the Finder, casts it to its widget type and stores it on the target. For
 * each clickable view it also keeps a private reference and attaches a debouncing listener. Call
 * unbind once after construction: it clears the eight target fields, removes each listener and
 * drops the target.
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

public class ValidateCertificateActivity_ViewBinding<T extends ValidateCertificateActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Each private view field keeps one clickable view so unbind can still remove its listener after
   * the target's own fields are nulled.
   */
  private View view7f0d01ef;

  private View view7f0d01f0;

  private View view7f0d01f2;

  private View view7f0d0096;

  private View view7f0d0137;

  private View view7f0d0139;

  public ValidateCertificateActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the description
    // string names the field and method in that error.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    view7f0d01ef = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not run OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same OnClick with the clicked view, so the activity has to
        // tell them apart by view id.
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv_back, "field 'title_tv_back' and method 'OnClick'");
    target.title_tv_back = finder.castView(view, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    view7f0d01f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // title_tv_title gets no listener, so it is found and cast in one call and needs no private
    // view field.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view7f0d01f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    view7f0d0096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.validate_certificate_iv_select, "field 'validate_certificate_iv_select' and method 'OnClick'");
    target.validate_certificate_iv_select = finder.castView(view, R.id.validate_certificate_iv_select, "field 'validate_certificate_iv_select'", ImageView.class);
    view7f0d0137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This image has no listener either and is only stored on the target.
    target.validate_certificate_iv_certificate = finder.findRequiredViewAsType(source, R.id.validate_certificate_iv_certificate, "field 'validate_certificate_iv_certificate'", ImageView.class);
    view = finder.findRequiredView(source, R.id.validate_certificate_tv_telephone, "field 'validate_certificate_tv_telephone' and method 'OnClick'");
    target.validate_certificate_tv_telephone = finder.castView(view, R.id.validate_certificate_tv_telephone, "field 'validate_certificate_tv_telephone'", TextView.class);
    view7f0d0139 = view;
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
    // Prevents a second unbind from failing on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.common_btn_function = null;
    target.validate_certificate_iv_select = null;
    target.validate_certificate_iv_certificate = null;
    target.validate_certificate_tv_telephone = null;

    // Clearing each listener releases the anonymous class that captured target, so the view no
    // longer holds the activity.
    view7f0d01ef.setOnClickListener(null);
    view7f0d01ef = null;
    view7f0d01f0.setOnClickListener(null);
    view7f0d01f0 = null;
    view7f0d01f2.setOnClickListener(null);
    view7f0d01f2 = null;
    view7f0d0096.setOnClickListener(null);
    view7f0d0096 = null;
    view7f0d0137.setOnClickListener(null);
    view7f0d0137 = null;
    view7f0d0139.setOnClickListener(null);
    view7f0d0139 = null;

    this.target = null;
  }
}
