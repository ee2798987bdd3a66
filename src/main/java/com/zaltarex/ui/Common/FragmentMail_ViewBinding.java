/*
 * Stores the mail_list view in the fragment's mRecyclerView; unbind clears it once and throws on a
 * repeated call.
 */
package com.zaltarex.ui.Common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.R;

public class FragmentMail_ViewBinding<T extends FragmentMail> implements Unbinder {
  protected T target;

  public FragmentMail_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fails with the quoted field name when the id is absent or the view is not an XRecyclerView.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.mail_list, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
