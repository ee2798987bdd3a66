/*
 * Connects ResidenceIncomeActivity's annotated fields to views in its layout. Clicks on the back
 * image, the back text and the add image are routed to the activity's OnClick. The constructor
 * looks up each view by ID and fails if one is missing or of the wrong type. It keeps the three
 * clickable views so unbind can later detach their listeners. unbind may run only once: it nulls
 * the activity's fields, removes the listeners and then drops its own references.
 */
package com.zaltarex.ui.Residence;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sevenheaven.segmentcontrol.SegmentControl;
import com.zaltarex.R;

public class ResidenceIncomeActivity_ViewBinding<T extends ResidenceIncomeActivity> implements Unbinder {
  protected T target;

  private View view2131821182;

  private View view2131821183;

  private View view2131821184;

  public ResidenceIncomeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and it appears in the error raised
    // when the view is absent.
    view = finder.findRequiredView(source, R.id.residence_income_iv_back, "field 'residence_income_iv_back' and method 'OnClick'");
    target.residence_income_iv_back = finder.castView(view, R.id.residence_income_iv_back, "field 'residence_income_iv_back'", ImageView.class);
    view2131821182 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before it forwards the view to OnClick,
    // which switches on the view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.residence_income_tv_back, "field 'residence_income_tv_back' and method 'OnClick'");
    target.residence_income_tv_back = finder.castView(view, R.id.residence_income_tv_back, "field 'residence_income_tv_back'", TextView.class);
    view2131821183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.residence_income_iv_add, "field 'residence_income_iv_add' and method 'OnClick'");
    target.residence_income_iv_add = finder.castView(view, R.id.residence_income_iv_add, "field 'residence_income_iv_add'", ImageView.class);
    view2131821184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These two views are bound without listeners, so unbind has nothing to detach from them.
    target.residence_income_sc_income = finder.findRequiredViewAsType(source, R.id.residence_income_sc_income, "field 'residence_income_sc_income'", SegmentControl.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.residence_income_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.residence_income_iv_back = null;
    target.residence_income_tv_back = null;
    target.residence_income_iv_add = null;
    target.residence_income_sc_income = null;
    target.mViewPager = null;

    // The listeners are detached through the stored views because the activity's fields were
    // already cleared above.
    view2131821182.setOnClickListener(null);
    view2131821182 = null;
    view2131821183.setOnClickListener(null);
    view2131821183 = null;
    view2131821184.setOnClickListener(null);
    view2131821184 = null;

    this.target = null;
  }
}
