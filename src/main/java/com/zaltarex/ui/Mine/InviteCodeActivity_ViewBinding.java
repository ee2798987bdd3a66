/*
 * Fills each @BindView field of InviteCodeActivity by finding the view in source and casting it to
 * the declared type. The back icon, back text and function icon also get a
 * DebouncingOnClickListener that forwards to target.OnClick. unbind reverses this: it nulls the
 * fields, removes the three listeners and clears target, so a second unbind throws.
 */
package com.zaltarex.ui.Mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

public class InviteCodeActivity_ViewBinding<T extends InviteCodeActivity> implements Unbinder {
  protected T target;

  /**
   * These keep the clickable views after the target fields are nulled, so unbind can still remove
   * their listeners.
   */
  private View view2131821842;

  private View view2131821843;

  private View view2131821847;

  public InviteCodeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is not in the layout, which names
    // both the field and the click method.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    view2131821842 = view;
    // The debouncing listener ignores repeat clicks that come before it re-enables itself, so a
    // fast double tap on back reaches OnClick once.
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
    // With no click handler, the lookup and cast are done in one step and no view reference is
    // kept.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_iv_function, "field 'title_iv_function' and method 'OnClick'");
    target.title_iv_function = finder.castView(view, R.id.title_iv_function, "field 'title_iv_function'", ImageView.class);
    view2131821847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.invite_code_tv_house = finder.findRequiredViewAsType(source, R.id.invite_code_tv_house, "field 'invite_code_tv_house'", TextView.class);
    target.invite_code_tv_expire = finder.findRequiredViewAsType(source, R.id.invite_code_tv_expire, "field 'invite_code_tv_expire'", TextView.class);
    target.invite_code_tv_identity = finder.findRequiredViewAsType(source, R.id.invite_code_tv_identity, "field 'invite_code_tv_identity'", TextView.class);
    target.invite_code_iv_qrcode = finder.findRequiredViewAsType(source, R.id.invite_code_iv_qrcode, "field 'invite_code_iv_qrcode'", ImageView.class);
    target.invite_code_ll = finder.findRequiredViewAsType(source, R.id.invite_code_ll, "field 'invite_code_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_iv_function = null;
    target.invite_code_tv_house = null;
    target.invite_code_tv_expire = null;
    target.invite_code_tv_identity = null;
    target.invite_code_iv_qrcode = null;
    target.invite_code_ll = null;

    // Detaching the listeners stops the views from holding target through the anonymous classes.
    view2131821842.setOnClickListener(null);
    view2131821842 = null;
    view2131821843.setOnClickListener(null);
    view2131821843 = null;
    view2131821847.setOnClickListener(null);
    view2131821847 = null;

    this.target = null;
  }
}
