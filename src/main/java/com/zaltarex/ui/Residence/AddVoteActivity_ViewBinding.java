/*
 * Looks up the views of an AddVoteActivity layout, stores ten of them in the activity's fields,
 * and sends clicks on nine views to the activity's single OnClick method. The constructor does all
 * the work in one pass: for each id it asks the Finder for the view in source, casts it to the
 * field's type, and for clickable views keeps a private reference and attaches a
 * DebouncingOnClickListener. unbind reverses this by clearing the activity's fields, removing
 * every attached listener and dropping the target. It works once per binding; a second unbind
 * finds the target already null and throws.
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

public class AddVoteActivity_ViewBinding<T extends AddVoteActivity> implements Unbinder {
  /**
   * The activity whose fields are filled and whose OnClick receives clicks; unbind sets it to
   * null, and that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each of these nine private view references exists only so unbind can reach the view again to
   * remove its click listener, including the row view that has no field on the activity.
   */
  private View titleIvBackView;

  private View titleTvBackView;

  private View titleTvFunctionView;

  private View commonBtnFunctionView;

  private View residenceVoteAddTvAddView;

  private View residenceVoteAddTvClosetimeView;

  private View residenceVoteAddTvVotetypeView;

  private View residenceVoteAddTvPasstypeView;

  private View residenceVoteAddRlView;

  public AddVoteActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names both the field and the method that need this id, so if the view
    // is absent from source the Finder's failure message says which binding required it.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    // castView checks the found view against ImageView before it is assigned to the field, so a
    // layout with a different widget type under this id fails here rather than later in the
    // activity.
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // Every clickable view gets its own debouncing listener, and each one forwards the view to the
    // same OnClick. The activity therefore tells the sources apart by the view's id, and rapid
    // repeat clicks are filtered by the library before OnClick is reached.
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
    // The title text and the function image are only stored on the activity; they get no listener
    // and no private reference, so unbind only has to null their fields.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    titleTvFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title_iv_function = finder.findRequiredViewAsType(source, R.id.title_iv_function, "field 'title_iv_function'", ImageView.class);
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    commonBtnFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.residence_vote_add_tv_add, "field 'residence_vote_add_tv_add' and method 'OnClick'");
    target.residence_vote_add_tv_add = finder.castView(view, R.id.residence_vote_add_tv_add, "field 'residence_vote_add_tv_add'", TextView.class);
    residenceVoteAddTvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.residence_vote_add_tv_closetime, "field 'residence_vote_add_tv_closetime' and method 'OnClick'");
    target.residence_vote_add_tv_closetime = finder.castView(view, R.id.residence_vote_add_tv_closetime, "field 'residence_vote_add_tv_closetime'", TextView.class);
    residenceVoteAddTvClosetimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.residence_vote_add_tv_votetype, "field 'residence_vote_add_tv_votetype' and method 'OnClick'");
    target.residence_vote_add_tv_votetype = finder.castView(view, R.id.residence_vote_add_tv_votetype, "field 'residence_vote_add_tv_votetype'", TextView.class);
    residenceVoteAddTvVotetypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.residence_vote_add_tv_passtype, "field 'residence_vote_add_tv_passtype' and method 'OnClick'");
    target.residence_vote_add_tv_passtype = finder.castView(view, R.id.residence_vote_add_tv_passtype, "field 'residence_vote_add_tv_passtype'", TextView.class);
    residenceVoteAddTvPasstypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // residence_vote_add_rl is bound for its click alone. No activity field receives it, which is
    // why unbind clears only its listener and this private reference.
    view = finder.findRequiredView(source, R.id.residence_vote_add_rl, "method 'OnClick'");
    residenceVoteAddRlView = view;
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
    // Guards against a second unbind, which would otherwise call setOnClickListener on views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields lets it release its view references once the layout is torn
    // down.
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.title_iv_function = null;
    target.common_btn_function = null;
    target.residence_vote_add_tv_add = null;
    target.residence_vote_add_tv_closetime = null;
    target.residence_vote_add_tv_votetype = null;
    target.residence_vote_add_tv_passtype = null;

    // Each listener captures target, so removing the listeners stops the views from keeping the
    // activity reachable through them.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    titleTvFunctionView.setOnClickListener(null);
    titleTvFunctionView = null;
    commonBtnFunctionView.setOnClickListener(null);
    commonBtnFunctionView = null;
    residenceVoteAddTvAddView.setOnClickListener(null);
    residenceVoteAddTvAddView = null;
    residenceVoteAddTvClosetimeView.setOnClickListener(null);
    residenceVoteAddTvClosetimeView = null;
    residenceVoteAddTvVotetypeView.setOnClickListener(null);
    residenceVoteAddTvVotetypeView = null;
    residenceVoteAddTvPasstypeView.setOnClickListener(null);
    residenceVoteAddTvPasstypeView = null;
    residenceVoteAddRlView.setOnClickListener(null);
    residenceVoteAddRlView = null;

    // Cleared last, so the guard above throws on any later unbind.
    this.target = null;
  }
}
