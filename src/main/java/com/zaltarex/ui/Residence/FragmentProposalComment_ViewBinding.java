/*
 * Connects a FragmentProposalComment to its layout. The constructor looks up the comment list, the
 * comment input, the send button and the main container in the source, and stores the first three
 * on the fragment's fields. It sends text changes to the fragment's OnTextChanged and clicks to
 * its OnClick. The binding keeps its own references to the views with listeners and to the text
 * watcher, so that unbind can detach exactly those listeners, clear the fragment's fields and
 * refuse a second call.
 */
package com.zaltarex.ui.Residence;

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

public class FragmentProposalComment_ViewBinding<T extends FragmentProposalComment> implements Unbinder {
  protected T target;

  private View commentContentView;
  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher commentContentTextWatcher;
  private View commentSendView;
  private View proposalCommentRlMainView;

  public FragmentProposalComment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The description string names the field in the error raised when the id is not present in the
    // source.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.residence_proposal_comment_list, "field 'mRecyclerView'", XRecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.comment_content, "field 'comment_content' and method 'OnTextChanged'");
    target.comment_content = finder.castView(view, R.id.comment_content, "field 'comment_content'", EditText.class);
    commentContentView = view;
    commentContentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only this callback is forwarded; the before and after callbacks do nothing.
        target.OnTextChanged(text, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(commentContentTextWatcher);
    view = finder.findRequiredView(source, R.id.comment_send, "field 'comment_send' and method 'OnClick'");
    target.comment_send = finder.castView(view, R.id.comment_send, "field 'comment_send'", Button.class);
    commentSendView = view;
    // The debouncing listener drops repeat clicks that arrive before the first is handled, so one
    // tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // This view gets a click handler but no fragment field, so unbind only clears its listener.
    view = finder.findRequiredView(source, R.id.proposal_comment_rl_main, "method 'OnClick'");
    proposalCommentRlMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws rather than touching views
    // it has already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.comment_content = null;
    target.comment_send = null;

    ((TextView) commentContentView).removeTextChangedListener(commentContentTextWatcher);
    commentContentTextWatcher = null;
    commentContentView = null;
    commentSendView.setOnClickListener(null);
    commentSendView = null;
    proposalCommentRlMainView.setOnClickListener(null);
    proposalCommentRlMainView = null;

    this.target = null;
  }
}
