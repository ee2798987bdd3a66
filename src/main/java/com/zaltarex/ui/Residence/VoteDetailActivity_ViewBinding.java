/*
 * Binds VoteDetailActivity's views and click handlers from a source through a Finder, and releases
 * them again on unbind. The constructor looks up each required view by id and assigns it to the
 * target's fields. It routes clicks on the two back controls to target.OnClick through debouncing
 * listeners, and keeps those two views so unbind can detach their listeners. unbind clears every
 * field it set and the target reference, so a second call throws IllegalStateException.
 */
package com.zaltarex.ui.Residence;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.flyco.tablayout.CommonTabLayout;
import com.github.mikephil.charting.charts.PieChart;
import com.zaltarex.R;

public class VoteDetailActivity_ViewBinding<T extends VoteDetailActivity> implements Unbinder {
  protected T target;

  private View titleIvBackView;

  private View titleTvBackView;

  public VoteDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.residence_vote_comment_tab, "field 'mTabLayout'", CommonTabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.residence_vote_comment_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mChart = finder.findRequiredViewAsType(source, R.id.vote_pc_chart, "field 'mChart'", PieChart.class);
    View view;
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    // Kept so unbind can remove the listener; the same local view variable is then reused for the
    // text back control.
    titleIvBackView = view;
    // Both back controls call the same target.OnClick, which tells them apart by the view passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv_back, "field 'title_tv_back' and method 'OnClick'");
    target.title_tv_back = finder.castView(view, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    titleTvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    target.title_iv_function = finder.findRequiredViewAsType(source, R.id.title_iv_function, "field 'title_iv_function'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mTabLayout = null;
    target.mViewPager = null;
    target.mChart = null;
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.title_iv_function = null;

    // Detaching the listeners drops the anonymous classes that hold the final target parameter.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;

    this.target = null;
  }
}
