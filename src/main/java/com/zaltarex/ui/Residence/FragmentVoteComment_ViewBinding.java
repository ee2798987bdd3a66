/*
 * Binds FragmentResidenceVote's mRecyclerView to the XRecyclerView with id
 * fragment_residence_vote_list and clears it on unbind.
 */
package com.zaltarex.ui.Residence;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.R;

/**
 * Binds FragmentVoteComment's mRecyclerView to the required XRecyclerView
 * residence_vote_comment_list and clears that field again when unbind runs.
 */
public class FragmentVoteComment_ViewBinding<T extends FragmentVoteComment> implements Unbinder {
  protected T target;

  public FragmentVoteComment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A missing id or a view of another type fails here, at construction, not later at first use.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.residence_vote_comment_list, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
