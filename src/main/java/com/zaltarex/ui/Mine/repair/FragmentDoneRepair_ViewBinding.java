/*
 * Binds the completed-repairs fragment's XRecyclerView field to the view with id
 * rec_repair_waiting_list. unbind clears that field and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.zaltarex.ui.Mine.repair;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.R;

public class FragmentDoneRepair_ViewBinding<T extends FragmentDoneRepair> implements Unbinder {
  protected T target;

  public FragmentDoneRepair_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fails through the Finder if the view is missing or is not an XRecyclerView, rather than
    // leaving the field null.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rec_repair_waiting_list, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
