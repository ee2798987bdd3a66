/*
 * Connects AddIncomeActivity's view fields to views found in source and routes clicks on six of
 * them to target.onClick through debouncing listeners. The constructor does all lookups and casts
 * at once and keeps the clickable views so unbind can detach their listeners. unbind clears every
 * field and may be called only once.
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

public class AddIncomeActivity_ViewBinding<T extends AddIncomeActivity> implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View titleIvBackView;

  private View titleTvBackView;

  private View titleTvFunctionView;

  private View commonBtnFunctionView;

  private View addIncomeTvDateView;

  private View addIncomeTvItemView;

  public AddIncomeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each view is looked up as required and cast to the field's type; the description string
    // names the field and method in any error the finder reports.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'onClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // DebouncingOnClickListener forwards to the single onClick, which switches on the view id.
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
    // The title, note and money views get no listener because onClick does not handle them.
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
    target.add_income_et_note = finder.findRequiredViewAsType(source, R.id.add_income_et_note, "field 'add_income_et_note'", EditText.class);
    target.add_income_et_money = finder.findRequiredViewAsType(source, R.id.add_income_et_money, "field 'add_income_et_money'", EditText.class);
    view = finder.findRequiredView(source, R.id.add_income_tv_date, "field 'add_income_tv_date' and method 'onClick'");
    target.add_income_tv_date = finder.castView(view, R.id.add_income_tv_date, "field 'add_income_tv_date'", TextView.class);
    addIncomeTvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_income_tv_item, "field 'add_income_tv_item' and method 'onClick'");
    target.add_income_tv_item = finder.castView(view, R.id.add_income_tv_item, "field 'add_income_tv_item'", TextView.class);
    addIncomeTvItemView = view;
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
    // A second unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.common_btn_function = null;
    target.add_income_et_note = null;
    target.add_income_et_money = null;
    target.add_income_tv_date = null;
    target.add_income_tv_item = null;

    // Detaching listeners drops the references from the views back to target.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    titleTvFunctionView.setOnClickListener(null);
    titleTvFunctionView = null;
    commonBtnFunctionView.setOnClickListener(null);
    commonBtnFunctionView = null;
    addIncomeTvDateView.setOnClickListener(null);
    addIncomeTvDateView = null;
    addIncomeTvItemView.setOnClickListener(null);
    addIncomeTvItemView = null;

    this.target = null;
  }
}
