/*
 * Connects FragmentFeedComment's annotated fields and handlers to its views, and undoes that on
 * unbind. The constructor finds each required view and stores it in the target field. It also
 * keeps the view and listener objects so unbind can detach exactly those. Text changes reach
 * OnTextChanged through a TextWatcher, and clicks on the send button and the root layout reach
 * OnClick through debouncing listeners.
 */
package com.zaltarex.ui.Common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.R;

public class FragmentFeedComment_ViewBinding<T extends FragmentFeedComment> implements Unbinder {
  protected T target;

  /**
   * These views and the watcher are kept only so unbind can remove the listeners attached in the
   * constructor.
   */
  private View commentContentView;
  private TextWatcher commentContentTextWatcher;
  private View commentSendView;
  private View rlMainView;

  public FragmentFeedComment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_feed_comment_list, "field 'mRecyclerView'", XRecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.comment_content, "field 'comment_content' and method 'OnTextChanged'");
    target.comment_content = finder.castView(view, R.id.comment_content, "field 'comment_content'", EditText.class);
    commentContentView = view;
    // Only onTextChanged forwards to the fragment; the other two callbacks are required by
    // TextWatcher and do nothing.
    commentContentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.OnTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(commentContentTextWatcher);

    // The same view is bound both as a field and as a click source. DebouncingOnClickListener
    // filters out rapid repeat clicks before they reach OnClick.
    view = finder.findRequiredView(source, R.id.comment_send, "field 'comment_send' and method 'OnClick'");
    target.comment_send = finder.castView(view, R.id.comment_send, "field 'comment_send'", Button.class);
    commentSendView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });

    // The root layout is bound only for its click, so no target field is set.
    view = finder.findRequiredView(source, R.id.feed_comment_rl_main, "method 'OnClick'");
    rlMainView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, because the last step below clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.comment_content = null;
    target.comment_send = null;

    ((TextView) commentContentView).removeTextChangedListener(commentContentTextWatcher);
    commentContentTextWatcher = null;
    commentContentView = null;
    commentSendView.setOnClickListener(null);
    commentSendView = null;
    rlMainView.setOnClickListener(null);
    rlMainView = null;

    this.target = null;
  }
}
