/*
 * Connects MineRecRepairActivity's fields and click handlers to its views through a Butter Knife
 * Finder, and undoes this in unbind. The constructor finds each required view by id and casts it
 * to the field's type. For the two back views it also sets a DebouncingOnClickListener that calls
 * target.OnClick, and it keeps those views in fields so unbind can remove the listeners later.
 * unbind sets the target's fields to null, clears both listeners, and throws if called a second
 * time.
 */
package com.zaltarex.ui.Mine;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sevenheaven.segmentcontrol.SegmentControl;
import com.zaltarex.R;

public class MineRecRepairActivity_ViewBinding<T extends MineRecRepairActivity> implements Unbinder {
  protected T target;

  private View view2131821049;

  private View view2131821050;

  public MineRecRepairActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found in source; the description string names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.property_repair_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.property_repair_iv_back, "field 'title_iv_back'", ImageView.class);
    view2131821049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.property_repair_tv_back, "field 'title_tv_back' and method 'OnClick'");
    target.title_tv_back = finder.castView(view, R.id.property_repair_tv_back, "field 'title_tv_back'", TextView.class);
    view2131821050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // findRequiredViewAsType finds the view and casts it in one call, for views that have no click
    // handler.
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.rec_repair_viewpager, "field 'mViewPager'", ViewPager.class);
    target.property_repair_sc_mail = finder.findRequiredViewAsType(source, R.id.property_repair_sc_mail, "field 'property_repair_sc_mail'", SegmentControl.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.mViewPager = null;
    target.property_repair_sc_mail = null;

    // Removing the listeners means the views no longer call back into the activity through
    // OnClick.
    view2131821049.setOnClickListener(null);
    view2131821049 = null;
    view2131821050.setOnClickListener(null);
    view2131821050 = null;

    this.target = null;
  }
}
