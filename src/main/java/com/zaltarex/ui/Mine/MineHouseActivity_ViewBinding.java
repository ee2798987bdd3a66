/*
 * Links a MineHouseActivity to its layout. The constructor writes six views into the activity's
 * fields and attaches debounced listeners that forward taps to the activity's OnClick to three of
 * them: the back image, the back text and the shared function button. unbind nulls those fields,
 * detaches the three listeners through the references kept here, and can run only once.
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

public class MineHouseActivity_ViewBinding<T extends MineHouseActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views, kept so their listeners can still be removed after the activity's
   * fields are cleared.
   */
  private View titleIvBackView;

  private View titleTvBackView;

  private View commonBtnFunctionView;

  public MineHouseActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Any missing id or class mismatch in these lookups stops construction with an error naming
    // the field.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // The debounced listener captures target and forwards the tapped view to OnClick, which all
    // three listeners share.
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
    // In this screen the title function text is bound as a field only, so taps on it are not
    // routed to OnClick by this binding.
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    commonBtnFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The field mRecyclerView takes the view with id mine_house_recyclerview as a
    // SwipeMenuRecyclerView.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.mine_house_recyclerview, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than calling into the already-nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_tv_title = null;
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_function = null;
    target.common_btn_function = null;
    target.mRecyclerView = null;

    // Removing the listeners releases their captured reference to the activity.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    commonBtnFunctionView.setOnClickListener(null);
    commonBtnFunctionView = null;

    this.target = null;
  }
}
