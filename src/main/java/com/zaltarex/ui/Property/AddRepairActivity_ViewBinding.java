/*
 * Binds the repair-request screen's views to an AddRepairActivity through ButterKnife and undoes
 * that binding on request. The constructor finds each required view in `source`, assigns it to the
 * activity's fields, and gives six views a debouncing listener that forwards to `target.OnClick`.
 * Those six views are also held in private fields. `unbind` nulls the activity's fields, removes
 * the six listeners and clears `target`, so it works only once.
 */
package com.zaltarex.ui.Property;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.flyco.tablayout.SegmentTabLayout;
import com.zaltarex.R;

/**
 * `target` is non-null from construction until `unbind`; the six private view fields are filled
 * and cleared over the same span.
 */
public class AddRepairActivity_ViewBinding<T extends AddRepairActivity> implements Unbinder {
  protected T target;

  /**
   * These private fields exist only so `unbind` can reach views that carry listeners; the digits
   * in their names carry no meaning for callers.
   */
  private View view2131755608;

  private View view2131755607;

  private View view2131755606;

  private View view2131755601;

  private View view2131755605;

  private View view2131755594;

  /**
   * Any id missing from the layout, or a view of the wrong class, throws from the Finder here and
   * leaves the activity's earlier fields already assigned.
   */
  public AddRepairActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Lookup and cast are split so the same View can be stored, cast into the activity field and
    // given a listener. The message names both uses for error reports.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    view2131755608 = view;
    // All six listeners send the clicked view to one `OnClick`, which has to branch on it. The
    // debouncing base class ignores quick repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv_back, "field 'title_tv_back' and method 'OnClick'");
    target.title_tv_back = finder.castView(view, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    view2131755607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views that need no click handling are found and cast in a single call.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view2131755606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These two fields are EditText, so the layout must supply editable views under these ids or
    // the cast fails.
    target.property_repair_add_tv_user = finder.findRequiredViewAsType(source, R.id.property_repair_add_tv_user, "field 'property_repair_add_tv_user'", EditText.class);
    target.property_repair_add_tv_phone = finder.findRequiredViewAsType(source, R.id.property_repair_add_tv_phone, "field 'property_repair_add_tv_phone'", EditText.class);
    view = finder.findRequiredView(source, R.id.property_repair_add_tv_home, "field 'property_repair_add_tv_home' and method 'OnClick'");
    target.property_repair_add_tv_home = finder.castView(view, R.id.property_repair_add_tv_home, "field 'property_repair_add_tv_home'", TextView.class);
    view2131755601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.property_repair_add_tv_houseid = finder.findRequiredViewAsType(source, R.id.property_repair_add_tv_houseid, "field 'property_repair_add_tv_houseid'", TextView.class);
    target.property_repair_add_sc_part = finder.findRequiredViewAsType(source, R.id.property_repair_add_sc_part, "field 'property_repair_add_sc_part'", SegmentTabLayout.class);
    target.property_repair_add_et_content = finder.findRequiredViewAsType(source, R.id.property_repairt_add_et_content, "field 'property_repair_add_et_content'", EditText.class);
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    view2131755605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Bound for its click only, with no activity field, so the private field is its only reference
    // here.
    view = finder.findRequiredView(source, R.id.add_repair_ll_main, "method 'OnClick'");
    view2131755594 = view;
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
    // Guards against a second `unbind`, which would otherwise dereference null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Releases the activity's references to the views so they can be freed with the old layout.
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.property_repair_add_tv_user = null;
    target.property_repair_add_tv_phone = null;
    target.property_repair_add_tv_home = null;
    target.property_repair_add_tv_houseid = null;
    target.property_repair_add_sc_part = null;
    target.property_repair_add_et_content = null;
    target.common_btn_function = null;
    target.recyclerView = null;

    // Removing each listener drops the captured `target` reference held by that view, after which
    // the stored view itself is released.
    view2131755608.setOnClickListener(null);
    view2131755608 = null;
    view2131755607.setOnClickListener(null);
    view2131755607 = null;
    view2131755606.setOnClickListener(null);
    view2131755606 = null;
    view2131755601.setOnClickListener(null);
    view2131755601 = null;
    view2131755605.setOnClickListener(null);
    view2131755605 = null;
    view2131755594.setOnClickListener(null);
    view2131755594 = null;

    // Clearing this last means a later `unbind` call fails at the guard instead of reaching the
    // view fields.
    this.target = null;
  }
}
