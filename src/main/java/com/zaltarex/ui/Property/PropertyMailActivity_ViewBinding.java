/*
 * Wires PropertyMailActivity's views and clicks, and undoes that wiring on request. The
 * constructor finds each required view in source and assigns it to the activity's field. The three
 * clickable views also get a listener that forwards to the activity's OnClick, and each is kept in
 * a field of its own. unbind clears the activity's fields and those listeners, and may run only
 * once.
 */
package com.zaltarex.ui.Property;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sevenheaven.segmentcontrol.SegmentControl;
import com.zaltarex.R;

public class PropertyMailActivity_ViewBinding<T extends PropertyMailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the back icon's click listener; the next two fields do the same
   * for the back text and the scan icon.
   */
  private View view2131821121;

  private View view2131821122;

  private View view2131821123;

  public PropertyMailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks this id, and the description string names both
    // the field and the method in that error.
    view = finder.findRequiredView(source, R.id.property_mail_iv_back, "field 'property_mail_iv_back' and method 'OnClick'");
    target.property_mail_iv_back = finder.castView(view, R.id.property_mail_iv_back, "field 'property_mail_iv_back'", ImageView.class);
    view2131821121 = view;
    // A debounced listener; every bound click goes to the same OnClick, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.property_mail_tv_back, "field 'property_mail_tv_back' and method 'OnClick'");
    target.property_mail_tv_back = finder.castView(view, R.id.property_mail_tv_back, "field 'property_mail_tv_back'", TextView.class);
    view2131821122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.property_mail_iv_scan, "field 'property_mail_iv_scan' and method 'OnClick'");
    target.property_mail_iv_scan = finder.castView(view, R.id.property_mail_iv_scan, "field 'property_mail_iv_scan'", ImageView.class);
    view2131821123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The segment control and pager have no click binding, so they are only found and cast, and
    // are not kept for unbind.
    target.property_mail_sc_mail = finder.findRequiredViewAsType(source, R.id.property_mail_sc_mail, "field 'property_mail_sc_mail'", SegmentControl.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.property_mail_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.property_mail_iv_back = null;
    target.property_mail_tv_back = null;
    target.property_mail_iv_scan = null;
    target.property_mail_sc_mail = null;
    target.mViewPager = null;

    // Removing the listeners drops their references to target, so these views no longer reach the
    // activity.
    view2131821121.setOnClickListener(null);
    view2131821121 = null;
    view2131821122.setOnClickListener(null);
    view2131821122 = null;
    view2131821123.setOnClickListener(null);
    view2131821123 = null;

    this.target = null;
  }
}
