/*
 * Binds the invite-resident screen's views to fields of its activity and sends taps on six of them
 * to the activity's OnClick method. The constructor looks up each view by id through the Finder
 * and casts it where a field needs it. It also keeps every clickable view in a private field.
 * unbind later uses those kept views to drop the listeners after nulling the activity's fields.
 * unbind works once: it clears target at the end, so a second call finds null and throws.
 */
package com.zaltarex.ui.Mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

public class InviteResidentActivity_ViewBinding<T extends InviteResidentActivity> implements Unbinder {
  /**
   * The bound activity, set by the constructor and cleared at the end of unbind, which treats null
   * as "already unbound".
   */
  protected T target;

  /**
   * Keeps the back icon after binding so unbind can still detach its listener after
   * target.title_iv_back has been nulled.
   */
  private View view2131755206;

  private View view2131755207;

  private View view2131755208;

  /**
   * The three option labels are kept only in these fields, since the activity has no field for
   * them; they are the only references unbind has to detach their listeners.
   */
  private View view2131755221;

  private View view2131755222;

  private View view2131755224;

  public InviteResidentActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, so every view named here must
    // exist; the quoted text describes the binding in that failure.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    view2131755206 = view;
    // DebouncingOnClickListener lets one tap through and ignores repeats that arrive right after
    // it, so a fast double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv_back, "field 'title_tv_back' and method 'OnClick'");
    target.title_tv_back = finder.castView(view, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    view2131755207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The title label takes no clicks, so it is looked up and cast in one step with no listener.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view2131755208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.invite_resident_tv_house = finder.findRequiredViewAsType(source, R.id.invite_resident_tv_house, "field 'invite_resident_tv_house'", TextView.class);
    target.invite_resident_iv_owner = finder.findRequiredViewAsType(source, R.id.invite_resident_iv_owner, "field 'invite_resident_iv_owner'", ImageView.class);
    target.invite_resident_iv_family = finder.findRequiredViewAsType(source, R.id.invite_resident_iv_family, "field 'invite_resident_iv_family'", ImageView.class);
    target.invite_resident_iv_render = finder.findRequiredViewAsType(source, R.id.invite_resident_iv_render, "field 'invite_resident_iv_render'", ImageView.class);
    // These labels are bound only for clicks; OnClick tells them apart, and from the title-bar
    // views, by view id.
    view = finder.findRequiredView(source, R.id.invite_resident_tv_owner, "method 'OnClick'");
    view2131755221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_resident_tv_family, "method 'OnClick'");
    view2131755222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_resident_tv_render, "method 'OnClick'");
    view2131755224 = view;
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
    // Guards against a second unbind, since the first one leaves this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.invite_resident_tv_house = null;
    target.invite_resident_iv_owner = null;
    target.invite_resident_iv_family = null;
    target.invite_resident_iv_render = null;

    // Listeners are removed through the kept views rather than target fields, because three of the
    // views have no field and the rest were nulled above.
    view2131755206.setOnClickListener(null);
    view2131755206 = null;
    view2131755207.setOnClickListener(null);
    view2131755207 = null;
    view2131755208.setOnClickListener(null);
    view2131755208 = null;
    view2131755221.setOnClickListener(null);
    view2131755221 = null;
    view2131755222.setOnClickListener(null);
    view2131755222 = null;
    view2131755224.setOnClickListener(null);
    view2131755224 = null;

    // Cleared last so that a later unbind hits the guard above.
    this.target = null;
  }
}
