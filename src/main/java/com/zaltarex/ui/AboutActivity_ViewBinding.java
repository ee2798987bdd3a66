/*
 * Connects AboutActivity's annotated fields to views found under the source root and routes clicks
 * on four of them to the activity's OnClick. The constructor does every lookup and listener setup
 * in one pass, and keeps each clickable view in a private field. unbind uses those fields to
 * detach the listeners after it has cleared the activity's fields. unbind may run only once,
 * because it nulls target and a second call throws.
 */
package com.zaltarex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaltarex.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  /**
   * 被绑定的对象
   */
  protected T target;

  /**
   * These four references are needed because unbind nulls the activity's fields before it removes
   * the listeners.
   */
  private View titleIvBackView;

  private View titleTvBackView;

  private View aboutServiceTelView;

  private View aboutLogoView;

  /**
   * 构造方法
   * @param target 被绑定的对象
   * @param finder  用于查找控件的对象
   * @param source  根对象
   */
  public AboutActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    /*获取控件对象，并绑定点击事件的监听*/
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before it forwards the view to
    // OnClick.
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

    // These two title views have no click handler, so they are looked up and cast in one call,
    // with no listener and no stored reference.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view = finder.findRequiredView(source, R.id.about_service_tel, "field 'about_service_tel' and method 'OnClick'");
    target.about_service_tel = finder.castView(view, R.id.about_service_tel, "field 'about_service_tel'", TextView.class);
    aboutServiceTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.about_logo, "field 'about_logo' and method 'OnClick'");
    // about_logo is declared as a plain View, so no cast is needed.
    target.about_logo = view;
    aboutLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }


  /**
   * 解绑控件对象 删除事件
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.about_service_tel = null;
    target.about_logo = null;

    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;

    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    aboutServiceTelView.setOnClickListener(null);
    aboutServiceTelView = null;
    aboutLogoView.setOnClickListener(null);
    aboutLogoView = null;

    // Clearing target is what makes a later unbind call throw.
    this.target = null;
  }
}
