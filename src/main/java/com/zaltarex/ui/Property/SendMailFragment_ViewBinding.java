/*
 * Fills SendMailFragment's sender form fields with views found in the source and routes taps on
 * four views to the fragment's single OnClick, which must tell them apart by view id. The courier
 * label and the function button are stored in fields and are also clickable. The region row and
 * the main layout are clickable only. unbind reverses all of this and may be called only once.
 */
package com.zaltarex.ui.Property;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

public class SendMailFragment_ViewBinding<T extends SendMailFragment> implements Unbinder {
  protected T target;

  /**
   * These four references exist only so unbind can detach their listeners.
   */
  private View sendMailTvCourierView;

  private View commonBtnFunctionView;

  private View senderMailLlRegionView;

  private View fragmentSendMailLlMainView;

  public SendMailFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each findRequired lookup fails if the layout lacks the id, so the fragment's layout must
    // contain every view below.
    target.send_mail_tv_courier_id = finder.findRequiredViewAsType(source, R.id.send_mail_tv_courier_id, "field 'send_mail_tv_courier_id'", TextView.class);
    // A view that is both a field and a click target is fetched once, cast into the field, and
    // then given the listener.
    view = finder.findRequiredView(source, R.id.send_mail_tv_courier, "field 'send_mail_tv_courier' and method 'OnClick'");
    target.send_mail_tv_courier = finder.castView(view, R.id.send_mail_tv_courier, "field 'send_mail_tv_courier'", TextView.class);
    sendMailTvCourierView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.send_mail_et_sender_name = finder.findRequiredViewAsType(source, R.id.send_mail_et_sender_name, "field 'send_mail_et_sender_name'", EditText.class);
    target.send_mail_et_sender_phone = finder.findRequiredViewAsType(source, R.id.send_mail_et_sender_phone, "field 'send_mail_et_sender_phone'", EditText.class);
    target.send_mail_tv_sender_province = finder.findRequiredViewAsType(source, R.id.send_mail_tv_sender_province, "field 'send_mail_tv_sender_province'", TextView.class);
    target.send_mail_et_sender_address_detail = finder.findRequiredViewAsType(source, R.id.send_mail_et_sender_address_detail, "field 'send_mail_et_sender_address_detail'", EditText.class);
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    commonBtnFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The region row has no field on the fragment; only its click is bound.
    view = finder.findRequiredView(source, R.id.sender_mail_ll_region, "method 'OnClick'");
    senderMailLlRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The whole main layout is also a click target passed to OnClick.
    view = finder.findRequiredView(source, R.id.fragment_send_mail_ll_main, "method 'OnClick'");
    fragmentSendMailLlMainView = view;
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
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.send_mail_tv_courier_id = null;
    target.send_mail_tv_courier = null;
    target.send_mail_et_sender_name = null;
    target.send_mail_et_sender_phone = null;
    target.send_mail_tv_sender_province = null;
    target.send_mail_et_sender_address_detail = null;
    target.common_btn_function = null;

    // Listeners are cleared separately, because the region row and main layout have no fragment
    // field to null out.
    sendMailTvCourierView.setOnClickListener(null);
    sendMailTvCourierView = null;
    commonBtnFunctionView.setOnClickListener(null);
    commonBtnFunctionView = null;
    senderMailLlRegionView.setOnClickListener(null);
    senderMailLlRegionView = null;
    fragmentSendMailLlMainView.setOnClickListener(null);
    fragmentSendMailLlMainView = null;

    // Clearing target last makes any later unbind fail the check above.
    this.target = null;
  }
}
