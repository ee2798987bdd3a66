/*
 * Wires a MailDetailActivity's view fields to the views in its layout and releases them again. The
 * constructor looks up each view by resource ID in source, casts it to the field's type and stores
 * it on target. The back icon and the back text also get click listeners that forward to
 * target.OnClick. unbind nulls every field it set, detaches those two listeners and drops target,
 * so it can run only once per binding.
 */
package com.zaltarex.ui.Property;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.flyco.tablayout.widget.MsgView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.R;

public class MailDetailActivity_ViewBinding<T extends MailDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can still reach the back icon and remove its click listener.
   */
  private View view2131821842;

  private View view2131821843;

  public MailDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the quoted field and method, if the layout lacks the ID, so
    // a missing view fails here rather than as a later null field.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    view2131821842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.rtv_msg_tip = finder.findRequiredViewAsType(source, R.id.rtv_msg_tip, "field 'rtv_msg_tip'", MsgView.class);
    view = finder.findRequiredView(source, R.id.title_tv_back, "field 'title_tv_back' and method 'OnClick'");
    target.title_tv_back = finder.castView(view, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    view2131821843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    target.title_iv_function = finder.findRequiredViewAsType(source, R.id.title_iv_function, "field 'title_iv_function'", ImageView.class);
    target.mail_detail_iv_courier = finder.findRequiredViewAsType(source, R.id.mail_detail_iv_courier, "field 'mail_detail_iv_courier'", ImageView.class);
    target.mail_detail_tv_courier = finder.findRequiredViewAsType(source, R.id.mail_detail_tv_courier, "field 'mail_detail_tv_courier'", TextView.class);
    // Field name and resource ID differ here: mail_detail_tv_order is filled from
    // R.id.mail_detail_tv_carrycode, so renaming either side must keep this pairing.
    target.mail_detail_tv_order = finder.findRequiredViewAsType(source, R.id.mail_detail_tv_carrycode, "field 'mail_detail_tv_order'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.mail_progress_list, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.rtv_msg_tip = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.title_iv_function = null;
    target.mail_detail_iv_courier = null;
    target.mail_detail_tv_courier = null;
    target.mail_detail_tv_order = null;
    target.mRecyclerView = null;

    // Detaching the listeners means the views stop holding the anonymous listeners, which
    // reference target.
    view2131821842.setOnClickListener(null);
    view2131821842 = null;
    view2131821843.setOnClickListener(null);
    view2131821843 = null;

    this.target = null;
  }
}
