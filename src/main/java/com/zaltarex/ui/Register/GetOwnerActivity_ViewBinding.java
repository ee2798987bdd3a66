/*
 * Connects GetOwnerActivity's annotated fields and its click handler to the inflated views. The
 * constructor looks up each required view and stores it in the activity. For the four clickable
 * views it also keeps its own reference and installs a listener that forwards to OnClick. unbind
 * reverses this by nulling the activity's fields and detaching those listeners, and it may run
 * only once.
 */
package com.zaltarex.ui.Register;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.R;

public class GetOwnerActivity_ViewBinding<T extends GetOwnerActivity> implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * These references are kept apart from the activity's fields so that unbind can still clear the
   * listeners after those fields are nulled.
   */
  private View titleIvBackView;
  private View titleTvBackView;
  private View getOwnerBtnValidateView;
  private View getOwnerBtnResolveView;

  public GetOwnerActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, makes the required lookup fail; the quoted string
    // names the field in that error.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.get_owner_list, "field 'mRecyclerView'", XRecyclerView.class);
    target.get_owner_tv_house = finder.findRequiredViewAsType(source, R.id.get_owner_tv_house, "field 'get_owner_tv_house'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // Each clickable view gets its own debouncing listener that routes into the single OnClick
    // switch, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ((GetOwnerActivity) target).OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv_back, "field 'title_tv_back' and method 'OnClick'");
    target.title_tv_back = finder.castView(view, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    titleTvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ((GetOwnerActivity) target).OnClick(p0);
      }
    });
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    // title_tv_function is looked up but gets no click listener.
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view = finder.findRequiredView(source, R.id.get_owner_btn_validate, "field 'get_owner_btn_validate' and method 'OnClick'");
    target.get_owner_btn_validate = finder.castView(view, R.id.get_owner_btn_validate, "field 'get_owner_btn_validate'", Button.class);
    getOwnerBtnValidateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ((GetOwnerActivity) target).OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.get_owner_btn_resolve, "field 'get_owner_btn_resolve' and method 'OnClick'");
    target.get_owner_btn_resolve = finder.castView(view, R.id.get_owner_btn_resolve, "field 'get_owner_btn_resolve'", Button.class);
    getOwnerBtnResolveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ((GetOwnerActivity) target).OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.get_owner_tv_house = null;
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.get_owner_btn_validate = null;
    target.get_owner_btn_resolve = null;

    // Detaching the listeners drops each anonymous listener's hold on the activity.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    getOwnerBtnValidateView.setOnClickListener(null);
    getOwnerBtnValidateView = null;
    getOwnerBtnResolveView.setOnClickListener(null);
    getOwnerBtnResolveView = null;

    // Clearing target last marks the bindings as released, which makes any later unbind call
    // throw.
    this.target = null;
  }
}
