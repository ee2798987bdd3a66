/*
 * Connects the views of a feed fragment's layout to fields of a target FragmentFeedCommon, and
 * sends clicks on five of them to its OnClick method. The constructor looks each view up by ID
 * through the Finder, casts it and stores it on the target. Views that take clicks are also kept
 * in private fields so that unbind can later remove their listeners. unbind may be called only
 * once; afterwards the target holds none of these views.
 */
package com.zaltarex.ui.Common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.flyco.tablayout.widget.MsgView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.R;

/**
 * T lets one binding serve FragmentFeedCommon and its subclasses; target is the instance whose
 * fields are filled, and it becomes null after unbind.
 */
public class FragmentFeedCommon_ViewBinding<T extends FragmentFeedCommon> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear this view's click listener, because unbind nulls the target's
   * own fields before it clears listeners.
   */
  private View titleIvBackView;

  private View rtvMsgTipView;

  private View titleTvBackView;

  private View titleRlTitleView;

  private View titleIvFunctionView;

  public FragmentFeedCommon_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_feed_common_list, "field 'mRecyclerView'", XRecyclerView.class);
    // findRequiredView fails with the given description when the ID is absent from source, so a
    // layout without any of these views fails here and not later with a null field.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so rapid taps do not call OnClick twice; each clickable view below gets the same forwarding
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rtv_msg_tip, "field 'rtv_msg_tip' and method 'OnClick'");
    target.rtv_msg_tip = finder.castView(view, R.id.rtv_msg_tip, "field 'rtv_msg_tip'", MsgView.class);
    rtvMsgTipView = view;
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
    // Views bound with findRequiredViewAsType get no listener and are not kept privately, because
    // unbind only has to null the target field.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_rl_title, "field 'title_rl_title' and method 'OnClick'");
    target.title_rl_title = finder.castView(view, R.id.title_rl_title, "field 'title_rl_title'", RelativeLayout.class);
    titleRlTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title_iv_title_func = finder.findRequiredViewAsType(source, R.id.title_iv_title_func, "field 'title_iv_title_func'", ImageView.class);
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_iv_function, "field 'title_iv_function' and method 'OnClick'");
    target.title_iv_function = finder.castView(view, R.id.title_iv_function, "field 'title_iv_function'", ImageView.class);
    titleIvFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.feed_common_titlebar = finder.findRequiredViewAsType(source, R.id.feed_common_titlebar, "field 'feed_common_titlebar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.title_iv_back = null;
    target.rtv_msg_tip = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_rl_title = null;
    target.title_iv_title_func = null;
    target.title_tv_function = null;
    target.title_iv_function = null;
    target.feed_common_titlebar = null;

    // Clearing each listener drops the anonymous class that holds the target, so these views stop
    // referencing it after unbind.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    rtvMsgTipView.setOnClickListener(null);
    rtvMsgTipView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    titleRlTitleView.setOnClickListener(null);
    titleRlTitleView = null;
    titleIvFunctionView.setOnClickListener(null);
    titleIvFunctionView = null;

    this.target = null;
  }
}
