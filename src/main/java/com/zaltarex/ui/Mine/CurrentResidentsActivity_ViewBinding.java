/*
 * Connects a CurrentResidentsActivity to its layout. The constructor resolves each id through the
 * finder into the activity's fields and sends clicks on five views through debounced listeners to
 * the activity's OnClick. unbind reverses this exactly once: it nulls the activity fields,
 * detaches the five listeners through the references kept here, and then drops the target. Its
 * list view is bound as a SwipeMenuRecyclerView, and the title and house text views get no
 * listener.
 */
package com.zaltarex.ui.Mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zaltarex.R;

/**
 * The bound type may be any subclass of the activity; target stays set until unbind and is null
 * afterwards.
 */
public class CurrentResidentsActivity_ViewBinding<T extends CurrentResidentsActivity> implements Unbinder {
  protected T target;

  /**
   * The only references this object keeps to the clickable views, needed because the target's own
   * fields are cleared before the listeners are removed.
   */
  private View titleIvBackView;

  private View titleTvBackView;

  private View titleTvFunctionView;

  private View currentResidentsBtnInviteView;

  private View currentResidentsBtnSetView;

  /**
   * Lookups run in this order, and any missing or wrongly typed id stops construction with an
   * error naming the field in its description. The target fields are written directly, so they
   * must be reachable from this package.
   */
  public CurrentResidentsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // Every listener captures the final target and passes the tapped view to the same OnClick,
    // with rapid repeats dropped by the debouncing base class.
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
    // The title is looked up and cast in one step because it needs no listener, so no view
    // reference is stored for it.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    titleTvFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.current_residents_tv_house = finder.findRequiredViewAsType(source, R.id.current_residents_tv_house, "field 'current_residents_tv_house'", TextView.class);
    // The field mRecyclerView takes the view with id current_residents_list and must be assignable
    // from SwipeMenuRecyclerView.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.current_residents_list, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    view = finder.findRequiredView(source, R.id.current_residents_btn_invite, "field 'current_residents_btn_invite' and method 'OnClick'");
    target.current_residents_btn_invite = finder.castView(view, R.id.current_residents_btn_invite, "field 'current_residents_btn_invite'", Button.class);
    currentResidentsBtnInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.current_residents_btn_set, "field 'current_residents_btn_set' and method 'OnClick'");
    target.current_residents_btn_set = finder.castView(view, R.id.current_residents_btn_set, "field 'current_residents_btn_set'", Button.class);
    currentResidentsBtnSetView = view;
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
    // Guards against a second unbind, which would otherwise call setOnClickListener on references
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.current_residents_tv_house = null;
    target.mRecyclerView = null;
    target.current_residents_btn_invite = null;
    target.current_residents_btn_set = null;

    // Detaching the listeners drops their captured reference to the activity, in case any of these
    // views outlives it.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    titleTvFunctionView.setOnClickListener(null);
    titleTvFunctionView = null;
    currentResidentsBtnInviteView.setOnClickListener(null);
    currentResidentsBtnInviteView = null;
    currentResidentsBtnSetView.setOnClickListener(null);
    currentResidentsBtnSetView = null;

    // A null target from here on is what makes the guard reject further unbind calls.
    this.target = null;
  }
}
