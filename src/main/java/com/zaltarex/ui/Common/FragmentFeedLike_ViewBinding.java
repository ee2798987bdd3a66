/*
 * Finds the feed-like list in the source view and stores it in the fragment's mRecyclerView;
 * unbind clears that field and throws if called a second time.
 */
package com.zaltarex.ui.Common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.R;

public class FragmentFeedLike_ViewBinding<T extends FragmentFeedLike> implements Unbinder {
  protected T target;

  public FragmentFeedLike_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws, naming mRecyclerView, if the layout has no fragment_feed_like_list view or that view
    // is not an XRecyclerView.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_feed_like_list, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
