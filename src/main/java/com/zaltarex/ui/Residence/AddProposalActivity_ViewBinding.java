/*
 * Binds AddProposalActivity's title bar, submit button and add-area views by id. Each required
 * view is looked up and cast into the target's field where one exists; each clickable view gets a
 * debouncing listener that forwards to target.OnClick, which branches on the view id. Six views
 * take clicks. The background container and the add-proposal row have no field on the target, so
 * the private view fields are the only way unbind can detach them. unbind nulls the target fields,
 * removes every listener, and clears target so that a second call throws.
 */
package com.zaltarex.ui.Residence;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

public class AddProposalActivity_ViewBinding<T extends AddProposalActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null to mark the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewTitleIvBack;

  private View viewTitleTvBack;

  private View viewTitleTvFunction;

  private View viewCommonBtnFunction;

  private View viewResidenceProposalAddRl;

  private View viewResidenceProposalAddLlProposal;

  public AddProposalActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // If any id is missing or has another type, binding fails here with the description, so the
    // layout must keep all these ids, including title_iv_function and
    // residence_proposal_add_tv_add.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    viewTitleIvBack = view;
    // Debouncing drops a rapid repeat click before it reaches OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv_back, "field 'title_tv_back' and method 'OnClick'");
    target.title_tv_back = finder.castView(view, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    viewTitleTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    viewTitleTvFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Looked up and cast only; it has no listener to remove later.
    target.title_iv_function = finder.findRequiredViewAsType(source, R.id.title_iv_function, "field 'title_iv_function'", ImageView.class);
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    viewCommonBtnFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.residence_proposal_add_tv_add = finder.findRequiredViewAsType(source, R.id.residence_proposal_add_tv_add, "field 'residence_proposal_add_tv_add'", TextView.class);
    // In OnClick, this container's click hides the soft keyboard; only the method is bound, with
    // no field on the target.
    view = finder.findRequiredView(source, R.id.residence_proposal_add_rl, "method 'OnClick'");
    viewResidenceProposalAddRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // In OnClick, this row's click adds an extra option editor.
    view = finder.findRequiredView(source, R.id.residence_proposal_add_ll_proposal, "method 'OnClick'");
    viewResidenceProposalAddLlProposal = view;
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
    // A second unbind would find every reference below already null, so it fails here instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.title_iv_function = null;
    target.common_btn_function = null;
    target.residence_proposal_add_tv_add = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    viewTitleIvBack.setOnClickListener(null);
    viewTitleIvBack = null;
    viewTitleTvBack.setOnClickListener(null);
    viewTitleTvBack = null;
    viewTitleTvFunction.setOnClickListener(null);
    viewTitleTvFunction = null;
    viewCommonBtnFunction.setOnClickListener(null);
    viewCommonBtnFunction = null;
    viewResidenceProposalAddRl.setOnClickListener(null);
    viewResidenceProposalAddRl = null;
    viewResidenceProposalAddLlProposal.setOnClickListener(null);
    viewResidenceProposalAddLlProposal = null;

    // Cleared last so the guard above catches any later call.
    this.target = null;
  }
}
