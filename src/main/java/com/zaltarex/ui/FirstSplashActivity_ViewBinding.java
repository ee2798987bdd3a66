/*
 * Assigns the guide activity's pager and button fields and sends debounced button clicks to its
 * OnClick. The constructor does the binding, and unbind may run once after it.
 */
package com.zaltarex.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

/**
 * Binds the guide pager and the start button; unbind clears both and detaches the listener.
 */
public class FirstSplashActivity_ViewBinding<T extends FirstSplashActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the button's listener.
   */
  private View firstSplashBtnStartView;

  public FirstSplashActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.first_splash_viewpager = finder.findRequiredViewAsType(source, R.id.first_splash_viewpager, "field 'first_splash_viewpager'", ViewPager.class);
    // Throws with this description if first_splash_btn_start is missing, and castView fails if it
    // is not a Button.
    view = finder.findRequiredView(source, R.id.first_splash_btn_start, "field 'first_splash_btn_start' and method 'OnClick'");
    target.first_splash_btn_start = finder.castView(view, R.id.first_splash_btn_start, "field 'first_splash_btn_start'", Button.class);
    firstSplashBtnStartView = view;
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
    // A repeated unbind throws here because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.first_splash_viewpager = null;
    target.first_splash_btn_start = null;

    // The listener captures target, so removing it releases the activity from the button.
    firstSplashBtnStartView.setOnClickListener(null);
    firstSplashBtnStartView = null;

    this.target = null;
  }
}
