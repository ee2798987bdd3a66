/*
 * Wires FragmentResidenceProposal's title bar and proposal list. The constructor looks up six
 * required views, stores them in the fragment's fields, and sends clicks on the back icon, back
 * text and function icon to the fragment's OnClick. The three clickable views are also kept in
 * this binding, so unbind can detach their listeners after clearing the fragment's fields. unbind
 * may run only once.
 */
package com.zaltarex.ui.Residence;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.R;

public class FragmentResidenceProposal_ViewBinding<T extends FragmentResidenceProposal> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set in the constructor; the two fields below serve
   * the same purpose for their views.
   */
  private View titleIvBackView;

  private View titleTvBackView;

  private View titleIvFunctionView;

  /**
   * target is final because the three anonymous listeners capture it.
   */
  public FragmentResidenceProposal_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps because the untyped view is also kept and given a
    // click listener.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // ButterKnife's debouncing listener forwards the click to doClick. OnClick gets the tapped
    // view, so it can tell the three sources apart by id.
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
    view = finder.findRequiredView(source, R.id.title_iv_function, "field 'title_iv_function' and method 'OnClick'");
    target.title_iv_function = finder.castView(view, R.id.title_iv_function, "field 'title_iv_function'", ImageView.class);
    titleIvFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These three views only fill fields and get no listener, so unbind just nulls them.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_residence_proposal_list, "field 'mRecyclerView'", XRecyclerView.class);
    target.proposal_common_titlebar = finder.findRequiredViewAsType(source, R.id.proposal_common_titlebar, "field 'proposal_common_titlebar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_iv_function = null;
    target.title_tv_title = null;
    target.mRecyclerView = null;
    target.proposal_common_titlebar = null;

    // Listeners are detached through this binding's own references, which stay valid after the
    // fragment's fields are nulled above.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    titleIvFunctionView.setOnClickListener(null);
    titleIvFunctionView = null;

    // Nulling target marks the binding as cleared, and any later unbind throws.
    this.target = null;
  }
}
