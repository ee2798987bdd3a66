/*
 * Connects AddExpandActivity's annotated fields and click handler to the views in its layout. The
 * constructor finds each view by id in the source, casts it to the field's type and stores it on
 * the target. The six clickable views also get a listener that forwards to target.onClick and are
 * kept in private fields. unbind undoes this: it nulls the target's fields, detaches each stored
 * listener and drops the target, so a second call throws.
 */
package com.zaltarex.ui.Residence;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

public class AddExpandActivity_ViewBinding<T extends AddExpandActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  protected T target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; the title, note and money
   * views have no click handler and are not stored.
   */
  private View titleIvBackView;

  private View titleTvBackView;

  private View titleTvFunctionView;

  private View commonBtnFunctionView;

  private View addExpandTvDateView;

  private View addExpandTvItemView;

  /**
   * Each description string names the field and, for clickable views, the onClick method it is
   * wired to.
   */
  public AddExpandActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'onClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // Clicks pass through ButterKnife's debouncing listener, which drops a click that comes before
    // the previous one has been handled, then reach the activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv_back, "field 'title_tv_back' and method 'onClick'");
    target.title_tv_back = finder.castView(view, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    titleTvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click binding are found and cast in a single call.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'onClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    titleTvFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'onClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    commonBtnFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.add_expand_et_note = finder.findRequiredViewAsType(source, R.id.add_expand_et_note, "field 'add_expand_et_note'", EditText.class);
    target.add_expand_et_money = finder.findRequiredViewAsType(source, R.id.add_expand_et_money, "field 'add_expand_et_money'", EditText.class);
    view = finder.findRequiredView(source, R.id.add_expand_tv_date, "field 'add_expand_tv_date' and method 'onClick'");
    target.add_expand_tv_date = finder.castView(view, R.id.add_expand_tv_date, "field 'add_expand_tv_date'", TextView.class);
    addExpandTvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_expand_tv_item, "field 'add_expand_tv_item' and method 'onClick'");
    target.add_expand_tv_item = finder.castView(view, R.id.add_expand_tv_item, "field 'add_expand_tv_item'", TextView.class);
    addExpandTvItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.common_btn_function = null;
    target.add_expand_et_note = null;
    target.add_expand_et_money = null;
    target.add_expand_tv_date = null;
    target.add_expand_tv_item = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous
    // listener classes.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    titleTvFunctionView.setOnClickListener(null);
    titleTvFunctionView = null;
    commonBtnFunctionView.setOnClickListener(null);
    commonBtnFunctionView = null;
    addExpandTvDateView.setOnClickListener(null);
    addExpandTvDateView = null;
    addExpandTvItemView.setOnClickListener(null);
    addExpandTvItemView = null;

    this.target = null;
  }
}
