/*
 * Fills CommentProposalActivity's seven view fields from source and sends clicks on its three
 * title views (back image, back text and function text) to the activity's OnClick, each through
 * its own DebouncingOnClickListener. The constructor does the lookups and wiring, while unbind
 * clears the fields, removes the three listeners and nulls the target. Because of that last step,
 * a second unbind throws IllegalStateException.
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
import com.zaltarex.R;

public class CommentProposalActivity_ViewBinding<T extends CommentProposalActivity> implements Unbinder {
  protected T target;

  private View titleIvBackView;

  private View titleTvBackView;

  private View titleTvFunctionView;

  public CommentProposalActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The tab layout and pager are only looked up and type-checked. They get no listener here
    // because the activity connects them to each other itself in initView.
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.residence_proposal_comment_tab, "field 'mTabLayout'", CommonTabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.residence_proposal_comment_viewpager, "field 'mViewPager'", ViewPager.class);
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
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
    // The function text is given its listener even though the activity shows it only for the
    // proposal's author, so clicks arrive only once initTitleBar makes it visible.
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    titleTvFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title_iv_function = finder.findRequiredViewAsType(source, R.id.title_iv_function, "field 'title_iv_function'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a repeated unbind before it reaches the listener references that the first call
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.title_iv_function = null;

    // Only the three clickable views were kept, so these are the only listeners to remove; the
    // captured target is released with them.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    titleTvFunctionView.setOnClickListener(null);
    titleTvFunctionView = null;

    this.target = null;
  }
}
