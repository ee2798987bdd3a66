/*
 * Connects FragmentResidence's view fields to the views in its layout and routes clicks on the add
 * button and the title-bar function icon to its OnClick method. The constructor looks up each
 * required view by id and type and keeps the two clickable views so that unbind can detach their
 * listeners. unbind then clears every field and the target, and a second call throws.
 */
package com.zaltarex.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.flyco.tablayout.CommonTabLayout;
import com.zaltarex.R;

public class FragmentResidence_ViewBinding<T extends FragmentResidence> implements Unbinder {
  protected T target;

  private View viewResidenceIvAdd;

  private View viewTitleIvFunction;

  public FragmentResidence_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The required lookups fail with an error naming the field when the id is absent or the view
    // has another type, so a layout mismatch shows up at bind time.
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.residence_tab, "field 'mTabLayout'", CommonTabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.residence_viewpager, "field 'mViewPager'", ViewPager.class);
    View view;
    view = finder.findRequiredView(source, R.id.residence_iv_add, "field 'residence_iv_add' and method 'OnClick'");
    target.residence_iv_add = finder.castView(view, R.id.residence_iv_add, "field 'residence_iv_add'", ImageView.class);
    viewResidenceIvAdd = view;
    // The debouncing listener ignores a click that follows the previous one too closely, so a
    // double tap opens only one add screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.normal_title_bar = finder.findRequiredViewAsType(source, R.id.normal_title_bar, "field 'normal_title_bar'", LinearLayout.class);
    target.simple_title_bar = finder.findRequiredView(source, R.id.simple_title_bar, "field 'simple_title_bar'");
    view = finder.findRequiredView(source, R.id.title_iv_function, "field 'title_iv_function' and method 'OnClick'");
    target.title_iv_function = finder.castView(view, R.id.title_iv_function, "field 'title_iv_function'", ImageView.class);
    viewTitleIvFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;
    target.residence_iv_add = null;
    target.normal_title_bar = null;
    target.simple_title_bar = null;
    target.title_iv_function = null;
    target.title_tv_title = null;

    // Listeners are removed before the references are dropped, so the views stop pointing back to
    // the fragment.
    viewResidenceIvAdd.setOnClickListener(null);
    viewResidenceIvAdd = null;
    viewTitleIvFunction.setOnClickListener(null);
    viewTitleIvFunction = null;

    this.target = null;
  }
}
