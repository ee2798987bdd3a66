/*
 * Binds the message list screen. The title-bar views and message_list go into the activity's
 * fields, and three title views (the back image, the back text and the function text) send
 * debounced clicks to its OnClick. The function image gets no listener. unbind clears the fields,
 * detaches the three listeners and throws if called again.
 */
package com.zaltarex.ui.Message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.R;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener; there are three such fields, one for each
   * clickable view.
   */
  private View titleIvBackView;

  private View titleTvBackView;

  private View titleTvFunctionView;

  public MessageActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Throws with the quoted names if the layout has no title_iv_back or it is not an ImageView.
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
    // The function text takes clicks as well here, so its view is held like the back controls.
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    titleTvFunctionView = view;
    // The tapped view is passed on, so OnClick receives which of the three title views was
    // pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title_iv_function = finder.findRequiredViewAsType(source, R.id.title_iv_function, "field 'title_iv_function'", ImageView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.message_list, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind stops here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.title_iv_function = null;
    target.mRecyclerView = null;

    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    // Detaching the listeners drops their captured reference to the activity.
    titleTvFunctionView.setOnClickListener(null);
    titleTvFunctionView = null;

    this.target = null;
  }
}
