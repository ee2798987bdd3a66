/*
 * Binds AddNoveltyActivity's views from a source by id. The constructor looks up each required
 * view and stores it in the target's field, and gives each clickable one a debouncing listener
 * that forwards to target.OnClick. unbind undoes this: it nulls every target field, detaches each
 * listener, and then clears target so that a second unbind throws. The private view fields exist
 * so unbind can still reach the clickable views, including the main layout, which has no field on
 * the target.
 */
package com.zaltarex.ui.Residence;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

public class AddNoveltyActivity_ViewBinding<T extends AddNoveltyActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewTitleIvBack;

  private View viewTitleTvBack;

  private View viewTitleTvFunction;

  private View viewCommonBtnFunction;

  private View viewAddNoveltyLlMain;

  public AddNoveltyActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing, and castView fails if the
    // view has another type, so a layout change breaks here instead of later in the activity.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    viewTitleIvBack = view;
    // All clicks go to the one OnClick method, which must branch on the view id; debouncing drops
    // a rapid repeat click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv_back, "field 'title_tv_back' and method 'OnClick'");
    target.title_tv_back = finder.castView(view, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    viewTitleTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This view is not clickable, so it is only looked up and cast, and there is nothing to detach
    // later.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    viewTitleTvFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.add_novelty_ll_title = finder.findRequiredViewAsType(source, R.id.add_novelty_ll_title, "field 'add_novelty_ll_title'", LinearLayout.class);
    target.add_novelty_et_title = finder.findRequiredViewAsType(source, R.id.add_novelty_et_title, "field 'add_novelty_et_title'", EditText.class);
    target.add_novelty_et_content = finder.findRequiredViewAsType(source, R.id.add_novelty_et_content, "field 'add_novelty_et_content'", EditText.class);
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    viewCommonBtnFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Only a listener is bound here, with no field on the target, so viewAddNoveltyLlMain is the
    // only reference kept for detaching it.
    view = finder.findRequiredView(source, R.id.add_novelty_ll_main, "method 'OnClick'");
    viewAddNoveltyLlMain = view;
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
    // Guards against a second unbind, when every reference below is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.add_novelty_ll_title = null;
    target.add_novelty_et_title = null;
    target.add_novelty_et_content = null;
    target.common_btn_function = null;
    target.recyclerView = null;

    // Listeners are removed before the references are dropped; otherwise the views would keep
    // calling back into the activity.
    viewTitleIvBack.setOnClickListener(null);
    viewTitleIvBack = null;
    viewTitleTvBack.setOnClickListener(null);
    viewTitleTvBack = null;
    viewTitleTvFunction.setOnClickListener(null);
    viewTitleTvFunction = null;
    viewCommonBtnFunction.setOnClickListener(null);
    viewCommonBtnFunction = null;
    viewAddNoveltyLlMain.setOnClickListener(null);
    viewAddNoveltyLlMain = null;

    // Cleared last so the guard above catches a repeated call.
    this.target = null;
  }
}
