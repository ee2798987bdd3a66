/*
 * Fills nine view fields of FeedDetailActivity from source, among them the recycler list, the
 * title views and the comment bar with its input and send button. It sends clicks on four views
 * (back image, back text, the send button and the root activity_feed_detail view) to the
 * activity's single OnClick. The constructor keeps private references to those four views so
 * unbind can remove their listeners after it nulls the activity's fields. Clearing target at the
 * end makes any second unbind throw IllegalStateException.
 */
package com.zaltarex.ui.Residence;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.R;

public class FeedDetailActivity_ViewBinding<T extends FeedDetailActivity> implements Unbinder {
  protected T target;

  private View titleIvBackView;

  private View titleTvBackView;

  private View commentSendView;

  private View activityFeedDetailView;

  public FeedDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The list is only looked up and type-checked as an XRecyclerView; the activity itself wires
    // any adapter or listeners to it.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.activity_feed_detail_list, "field 'mRecyclerView'", XRecyclerView.class);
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
    // The function text and image are stored without listeners here, unlike in the proposal
    // screen's binding, so clicks on them are not forwarded to OnClick.
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    target.title_iv_function = finder.findRequiredViewAsType(source, R.id.title_iv_function, "field 'title_iv_function'", ImageView.class);
    target.feed_detail_comment = finder.findRequiredViewAsType(source, R.id.feed_detail_comment, "field 'feed_detail_comment'", LinearLayout.class);
    // The send button is both stored and wired, so OnClick receives it and can tell it apart by
    // its id from the two back views and the root view.
    view = finder.findRequiredView(source, R.id.comment_send, "field 'comment_send' and method 'OnClick'");
    target.comment_send = finder.castView(view, R.id.comment_send, "field 'comment_send'", Button.class);
    commentSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.comment_content = finder.findRequiredViewAsType(source, R.id.comment_content, "field 'comment_content'", EditText.class);
    // The root layout is bound for its click alone; the description names only the method because
    // no activity field receives it, and unbind therefore has no field to null for it.
    view = finder.findRequiredView(source, R.id.activity_feed_detail, "method 'OnClick'");
    activityFeedDetailView = view;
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
    // Stops a second unbind before it reaches the listener references that the first call already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.title_iv_function = null;
    target.feed_detail_comment = null;
    target.comment_send = null;
    target.comment_content = null;

    // Removes the four debounced listeners, each of which captures target, and then drops the
    // private references kept for this purpose.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    commentSendView.setOnClickListener(null);
    commentSendView = null;
    activityFeedDetailView.setOnClickListener(null);
    activityFeedDetailView = null;

    this.target = null;
  }
}
