/*
 * Binds FragmentMessage's annotated fields to views found in source, and routes clicks on the four
 * clickable views to its OnClick method. The constructor does every lookup at once and fails on
 * any missing required view. unbind clears the target's fields, removes the click listeners and
 * drops the target, so each instance can be unbound only once.
 */
package com.zaltarex.ui.Message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

public class FragmentMessage_ViewBinding<T extends FragmentMessage> implements Unbinder {
  /**
   * Set to null by unbind; a null target is how a second unbind call is detected.
   */
  protected T target;

  /**
   * The clickable views are held here, apart from the target's fields, so unbind can still remove
   * their listeners after those fields are cleared.
   */
  private View titleIvBackView;

  private View residenceNoticeLayoutView;

  private View propertyNoticeLayoutView;

  private View systemNoticeLayoutView;

  public FragmentMessage_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A clickable view is first looked up untyped so the same View can be cast into the field,
    // stored for unbind and given a listener. The description string goes into the error if the
    // view is missing.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // ButterKnife's debouncing listener ignores repeated clicks that come in quick succession,
    // then passes the view to OnClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These four title views have no click handler, so one typed lookup is enough and no extra
    // reference is kept.
    target.title_tv_back = finder.findRequiredViewAsType(source, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    target.title_iv_function = finder.findRequiredViewAsType(source, R.id.title_iv_function, "field 'title_iv_function'", ImageView.class);
    view = finder.findRequiredView(source, R.id.residence_notice_layout, "field 'residence_notice_layout' and method 'OnClick'");
    target.residence_notice_layout = finder.castView(view, R.id.residence_notice_layout, "field 'residence_notice_layout'", LinearLayout.class);
    residenceNoticeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.property_notice_layout, "field 'property_notice_layout' and method 'OnClick'");
    target.property_notice_layout = finder.castView(view, R.id.property_notice_layout, "field 'property_notice_layout'", LinearLayout.class);
    propertyNoticeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.system_notice_layout, "field 'system_notice_layout' and method 'OnClick'");
    target.system_notice_layout = finder.castView(view, R.id.system_notice_layout, "field 'system_notice_layout'", LinearLayout.class);
    systemNoticeLayoutView = view;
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
    // A second unbind throws here instead of failing on the references that the first call set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.title_iv_function = null;
    target.residence_notice_layout = null;
    target.property_notice_layout = null;
    target.system_notice_layout = null;

    // The listeners are detached because the anonymous listeners capture the target, and otherwise
    // the views would keep it reachable.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    residenceNoticeLayoutView.setOnClickListener(null);
    residenceNoticeLayoutView = null;
    propertyNoticeLayoutView.setOnClickListener(null);
    propertyNoticeLayoutView = null;
    systemNoticeLayoutView.setOnClickListener(null);
    systemNoticeLayoutView = null;

    this.target = null;
  }
}
