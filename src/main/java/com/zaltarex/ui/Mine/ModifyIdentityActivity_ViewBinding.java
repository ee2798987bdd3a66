/*
 * Connects the views of ModifyIdentityActivity to its fields and click handler, and undoes that on
 * unbind. The constructor finds each view in source by id through the Finder and stores it in the
 * target's matching field. For the six clickable views it installs a listener that forwards to
 * target.OnClick, and keeps each of those views in its own field. unbind may run once: it clears
 * the target's fields and the listeners, then drops the target.
 */
package com.zaltarex.ui.Mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

public class ModifyIdentityActivity_ViewBinding<T extends ModifyIdentityActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  protected T target;

  /**
   * Each of the six view fields keeps a clickable view so unbind can remove its listener. The
   * first three hold the title back image, back text and function text, the last three the owner,
   * family and render labels.
   */
  private View view2131821842;

  private View view2131821843;

  private View view2131821846;

  private View view2131821058;

  private View view2131821060;

  private View view2131821062;

  public ModifyIdentityActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not found in source, and its description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    view2131821842 = view;
    // The debouncing listener drops rapid repeat taps and passes each accepted click to OnClick,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv_back, "field 'title_tv_back' and method 'OnClick'");
    target.title_tv_back = finder.castView(view, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
    view2131821843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The title and the three role images are bound as fields only and get no click listener.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_tv_function, "field 'title_tv_function' and method 'OnClick'");
    target.title_tv_function = finder.castView(view, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view2131821846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.modify_identity_iv_owner = finder.findRequiredViewAsType(source, R.id.modify_identity_iv_owner, "field 'modify_identity_iv_owner'", ImageView.class);
    target.modify_identity_iv_family = finder.findRequiredViewAsType(source, R.id.modify_identity_iv_family, "field 'modify_identity_iv_family'", ImageView.class);
    target.modify_identity_iv_render = finder.findRequiredViewAsType(source, R.id.modify_identity_iv_render, "field 'modify_identity_iv_render'", ImageView.class);
    // The role labels have a listener but no field in the activity, so only the view reference is
    // kept here.
    view = finder.findRequiredView(source, R.id.modify_identity_tv_owner, "method 'OnClick'");
    view2131821058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.modify_identity_tv_family, "method 'OnClick'");
    view2131821060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.modify_identity_tv_render, "method 'OnClick'");
    view2131821062 = view;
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
    // A second call finds target null and throws instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.modify_identity_iv_owner = null;
    target.modify_identity_iv_family = null;
    target.modify_identity_iv_render = null;

    // Removing the listeners stops the views from calling into the activity after unbinding.
    view2131821842.setOnClickListener(null);
    view2131821842 = null;
    view2131821843.setOnClickListener(null);
    view2131821843 = null;
    view2131821846.setOnClickListener(null);
    view2131821846 = null;
    view2131821058.setOnClickListener(null);
    view2131821058 = null;
    view2131821060.setOnClickListener(null);
    view2131821060 = null;
    view2131821062.setOnClickListener(null);
    view2131821062 = null;

    this.target = null;
  }
}
