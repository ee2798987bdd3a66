/*
 * Wires the views of a PersonalInformationActivity layout onto the activity's fields and click
 * handling, and undoes that on unbind. The constructor looks up each view by id through the Finder
 * and stores it in the matching target field. For seven clickable views it also keeps a private
 * reference and installs a debouncing listener that forwards to target.OnClick. unbind may run
 * only once after construction: it nulls the target's eleven view fields, detaches the seven
 * listeners and drops the target, so a second call fails.
 */
package com.zaltarex.ui.Mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sevenheaven.segmentcontrol.SegmentControl;
import com.zaltarex.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T lets the same binding serve PersonalInformationActivity or any subclass of it.
 */
public class PersonalInformationActivity_ViewBinding<T extends PersonalInformationActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value is what marks the
   * bindings as already cleared.
   */
  protected T target;

  /**
   * Each private View below holds one clicked view so unbind can remove its listener, including
   * the two layouts the activity has no field for.
   */
  private View titleIvBackView;

  private View titleTvBackView;

  private View commonBtnFunctionView;

  private View personalInformationIvAvarView;

  private View personalInformationTvPasswordTitleView;

  private View personalInfomationLlMainView;

  private View personalInformationLlPhoneView;

  /**
   * source is whatever the Finder searches in; target is final so the anonymous listeners can
   * capture it.
   */
  public PersonalInformationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, using the description to name the
    // field and method; castView then checks that the view is an ImageView.
    view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
    target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
    titleIvBackView = view;
    // The debouncing listener filters rapid repeat clicks and passes the clicked view on, so
    // OnClick receives the exact view that was tapped.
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
    // Display-only views are bound straight to their typed field, with no listener and no private
    // reference, so unbind only has to null them.
    target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
    target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    commonBtnFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_information_iv_avar, "field 'personal_information_iv_avar' and method 'OnClick'");
    target.personal_information_iv_avar = finder.castView(view, R.id.personal_information_iv_avar, "field 'personal_information_iv_avar'", CircleImageView.class);
    personalInformationIvAvarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.personal_information_tv_realname = finder.findRequiredViewAsType(source, R.id.personal_information_tv_realname, "field 'personal_information_tv_realname'", TextView.class);
    target.personal_information_tv_nickname = finder.findRequiredViewAsType(source, R.id.personal_information_tv_nickname, "field 'personal_information_tv_nickname'", TextView.class);
    // The sex selector is a SegmentControl; like the TextViews around it, it gets no click
    // listener here.
    target.personal_information_sc_sex = finder.findRequiredViewAsType(source, R.id.personal_information_sc_sex, "field 'personal_information_sc_sex'", SegmentControl.class);
    target.personal_information_tv_phone = finder.findRequiredViewAsType(source, R.id.personal_information_tv_phone, "field 'personal_information_tv_phone'", TextView.class);
    view = finder.findRequiredView(source, R.id.personal_information_tv_password_title, "field 'personal_information_tv_password_title' and method 'OnClick'");
    target.personal_information_tv_password_title = finder.castView(view, R.id.personal_information_tv_password_title, "field 'personal_information_tv_password_title'", TextView.class);
    personalInformationTvPasswordTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This layout and the phone row below are clickable but have no target field, so only the
    // description mentions the method and only the private View keeps them.
    view = finder.findRequiredView(source, R.id.personal_infomation_ll_main, "method 'OnClick'");
    personalInfomationLlMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_information_ll_phone, "method 'OnClick'");
    personalInformationLlPhoneView = view;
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
    // A repeated unbind fails here instead of dereferencing the already-nulled private Views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.title_iv_back = null;
    target.title_tv_back = null;
    target.title_tv_title = null;
    target.title_tv_function = null;
    target.common_btn_function = null;
    target.personal_information_iv_avar = null;
    target.personal_information_tv_realname = null;
    target.personal_information_tv_nickname = null;
    target.personal_information_sc_sex = null;
    target.personal_information_tv_phone = null;
    target.personal_information_tv_password_title = null;

    // Removing each listener releases the anonymous listener that captures target, so the views no
    // longer reach the activity.
    titleIvBackView.setOnClickListener(null);
    titleIvBackView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    commonBtnFunctionView.setOnClickListener(null);
    commonBtnFunctionView = null;
    personalInformationIvAvarView.setOnClickListener(null);
    personalInformationIvAvarView = null;
    personalInformationTvPasswordTitleView.setOnClickListener(null);
    personalInformationTvPasswordTitleView = null;
    personalInfomationLlMainView.setOnClickListener(null);
    personalInfomationLlMainView = null;
    personalInformationLlPhoneView.setOnClickListener(null);
    personalInformationLlPhoneView = null;

    this.target = null;
  }
}
