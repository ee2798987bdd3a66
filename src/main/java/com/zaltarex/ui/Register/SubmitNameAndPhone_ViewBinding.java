/*
 * Binds the views of SubmitNameAndPhone. Each id is looked up in the source and cast into the
 * target field of the matching type. The two back controls, the skip link and the submit button
 * get debouncing listeners that forward clicks to target.OnClick. Those four views are also kept
 * in private fields so that unbind can remove their listeners after nulling the target's fields.
 * Because unbind clears target, a second call throws.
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

public class SubmitNameAndPhone_ViewBinding<T extends SubmitNameAndPhone> implements Unbinder {
  protected T target;

  /**
   * There is one field for each clickable view, because unbind must reach the views after the
   * target's references are gone.
   */
  private View view2131821842;

  private View view2131821843;

  private View view2131821846;

  private View view2131821563;

  public SubmitNameAndPhone_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    view2131821842 = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable it posts to the
    // main thread has run, so a quick double tap reaches OnClick once.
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
    // These three lookups only fill fields; only the four views bound with findRequiredView and
    // castView get listeners.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    target.activity_submit_name = finder.findRequiredViewAsType(source, R.id.activity_submit_name, "field 'activity_submit_name'", EditText.class);
    target.activity_submit_phone = finder.findRequiredViewAsType(source, R.id.activity_submit_phone, "field 'activity_submit_phone'", EditText.class);
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view2131821846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // onCreate fills this view with the service-phone notice or hides it.
    target.validate_service_phone = finder.findRequiredViewAsType(source, R.id.validate_service_phone, "field 'validate_service_phone'", TextView.class);
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    view2131821563 = view;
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
    // Guards against a second unbind, because target is cleared as the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.activity_submit_name = null;
    target.activity_submit_phone = null;
    target.title_tv_function = null;
    target.validate_service_phone = null;
    target.common_btn_function = null;

    // The four saved views match the four listeners set in the constructor, so each one is
    // detached here.
    view2131821842.setOnClickListener(null);
    view2131821842 = null;
    view2131821843.setOnClickListener(null);
    view2131821843 = null;
    view2131821846.setOnClickListener(null);
    view2131821846 = null;
    view2131821563.setOnClickListener(null);
    view2131821563 = null;

    this.target = null;
  }
}
