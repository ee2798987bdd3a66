/*
 * Binds the views of a FragmentMine to the fragment and routes taps on them to its single OnClick
 * method. The constructor resolves each id through the finder and handles each view in one of
 * three ways. Some views go only into a fragment field, some go into a field and also get a
 * debounced click listener, and some only get a listener, with no fragment field at all. Every
 * view that has a listener is also kept in a private field here, so unbind can detach it. unbind
 * clears the fragment's 24 fields, removes the 21 listeners, and may run only once per binding.
 */
package com.zaltarex.ui.Mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.zaltarex.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T allows subclasses of the fragment; target is the sole link to it and is null once unbind has
 * run.
 */
public class FragmentMine_ViewBinding<T extends FragmentMine> implements Unbinder {
  protected T target;

  /**
   * This field and the twelve below it hold views that are both assigned into the fragment and
   * clickable. Keeping them here lets unbind reach them after the fragment fields are nulled.
   */
  private View fragmentMineLlIdentityView;

  private View fragmentMineLlImgIdentityView;

  private View mineUserInfoIvAvarView;

  private View mineUserInfoTvSystemView;

  private View mineUserInfoTvAboutView;

  private View mineUserInfoTvMailView;

  private View mineUserInfoTvPassportView;

  private View mineUserInfoTvNoveltyView;

  private View mineUserInfoTvProposalView;

  private View mineUserInfoTvHouseView;

  private View mineUserInfoTvRepairView;

  private View mineUserInfoLlOwnerValidationView;

  private View commonBtnFunctionView;

  /**
   * From here on, the eight views are clickable but have no matching field in the fragment, so
   * these private references are the only way unbind can find them again.
   */
  private View fragmentMineLlHeadView;

  private View fragmentMineLlPersonsView;

  private View fragmentMineLlImgPersonsView;

  private View mineUserInfoTvRecRepairView;

  private View mineUserInfoTvShareAppView;

  private View mineUserInfoTvDiscountCouponView;

  private View mineUserInfoTvOrderView;

  private View mineCarView;

  /**
   * The lookups run in this order, and any missing id or wrongly typed view stops construction
   * with an error quoting the description string. Because fields are assigned on the target
   * directly, the fragment's bound fields must not be private.
   */
  public FragmentMine_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.fragment_mine_ll_identity, "field 'fragment_mine_ll_identity' and method 'OnClick'");
    target.fragment_mine_ll_identity = finder.castView(view, R.id.fragment_mine_ll_identity, "field 'fragment_mine_ll_identity'", LinearLayout.class);
    fragmentMineLlIdentityView = view;
    // The debouncing base class swallows rapid repeat taps. doClick hands the tapped view to
    // OnClick, which all 21 listeners share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_mine_ll_img_identity, "field 'fragment_mine_ll_img_identity' and method 'OnClick'");
    target.fragment_mine_ll_img_identity = finder.castView(view, R.id.fragment_mine_ll_img_identity, "field 'fragment_mine_ll_img_identity'", LinearLayout.class);
    fragmentMineLlImgIdentityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These five layouts are bound without listeners, so taps on them reach OnClick only if the
    // fragment wires them up itself.
    target.mine_user_info_ll_repair = finder.findRequiredViewAsType(source, R.id.mine_user_info_ll_repair, "field 'mine_user_info_ll_repair'", LinearLayout.class);
    target.mine_user_info_ll_rec_repair = finder.findRequiredViewAsType(source, R.id.mine_user_info_ll_rec_repair, "field 'mine_user_info_ll_rec_repair'", LinearLayout.class);
    target.mine_user_info_ll_mail = finder.findRequiredViewAsType(source, R.id.mine_user_info_ll_mail, "field 'mine_user_info_ll_mail'", LinearLayout.class);
    target.mine_user_info_ll_proposal = finder.findRequiredViewAsType(source, R.id.mine_user_info_ll_proposal, "field 'mine_user_info_ll_proposal'", LinearLayout.class);
    target.mine_user_info_ll_novelty = finder.findRequiredViewAsType(source, R.id.mine_user_info_ll_novelty, "field 'mine_user_info_ll_novelty'", LinearLayout.class);
    // The avatar is cast to CircleImageView, so the layout's view with this id must be of that
    // class or the cast check fails.
    view = finder.findRequiredView(source, R.id.mine_user_info_iv_avar, "field 'mine_user_info_iv_avar' and method 'OnClick'");
    target.mine_user_info_iv_avar = finder.castView(view, R.id.mine_user_info_iv_avar, "field 'mine_user_info_iv_avar'", CircleImageView.class);
    mineUserInfoIvAvarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Name, identity and room text views are display-only here, with no listener and no stored
    // reference.
    target.mine_user_info_tv_name = finder.findRequiredViewAsType(source, R.id.mine_user_info_tv_name, "field 'mine_user_info_tv_name'", TextView.class);
    target.mine_user_info_tv_identity = finder.findRequiredViewAsType(source, R.id.mine_user_info_tv_identity, "field 'mine_user_info_tv_identity'", TextView.class);
    target.mine_user_info_tv_room = finder.findRequiredViewAsType(source, R.id.mine_user_info_tv_room, "field 'mine_user_info_tv_room'", TextView.class);
    view = finder.findRequiredView(source, R.id.mine_user_info_tv_system, "field 'mine_user_info_tv_system' and method 'OnClick'");
    target.mine_user_info_tv_system = finder.castView(view, R.id.mine_user_info_tv_system, "field 'mine_user_info_tv_system'", TextView.class);
    mineUserInfoTvSystemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_info_tv_about, "field 'mine_user_info_tv_about' and method 'OnClick'");
    target.mine_user_info_tv_about = finder.castView(view, R.id.mine_user_info_tv_about, "field 'mine_user_info_tv_about'", TextView.class);
    mineUserInfoTvAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_info_tv_mail, "field 'mine_user_info_tv_mail' and method 'OnClick'");
    target.mine_user_info_tv_mail = finder.castView(view, R.id.mine_user_info_tv_mail, "field 'mine_user_info_tv_mail'", TextView.class);
    mineUserInfoTvMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_info_tv_passport, "field 'mine_user_info_tv_passport' and method 'OnClick'");
    target.mine_user_info_tv_passport = finder.castView(view, R.id.mine_user_info_tv_passport, "field 'mine_user_info_tv_passport'", TextView.class);
    mineUserInfoTvPassportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_info_tv_novelty, "field 'mine_user_info_tv_novelty' and method 'OnClick'");
    target.mine_user_info_tv_novelty = finder.castView(view, R.id.mine_user_info_tv_novelty, "field 'mine_user_info_tv_novelty'", TextView.class);
    mineUserInfoTvNoveltyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_info_tv_proposal, "field 'mine_user_info_tv_proposal' and method 'OnClick'");
    target.mine_user_info_tv_proposal = finder.castView(view, R.id.mine_user_info_tv_proposal, "field 'mine_user_info_tv_proposal'", TextView.class);
    mineUserInfoTvProposalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This layout is bound as a field only, unlike the separate mine_car view further down, which
    // gets a listener but no field.
    target.mine_user_info_ll_mine_car = finder.findRequiredViewAsType(source, R.id.mine_user_info_ll_mine_car, "field 'mine_user_info_ll_mine_car'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.mine_user_info_tv_house, "field 'mine_user_info_tv_house' and method 'OnClick'");
    target.mine_user_info_tv_house = finder.castView(view, R.id.mine_user_info_tv_house, "field 'mine_user_info_tv_house'", TextView.class);
    mineUserInfoTvHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_info_tv_repair, "field 'mine_user_info_tv_repair' and method 'OnClick'");
    target.mine_user_info_tv_repair = finder.castView(view, R.id.mine_user_info_tv_repair, "field 'mine_user_info_tv_repair'", TextView.class);
    mineUserInfoTvRepairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Bound for display or visibility control only; it gets no click handling from this binding.
    target.mine_user_info_ll_my_houses = finder.findRequiredViewAsType(source, R.id.mine_user_info_ll_my_houses, "field 'mine_user_info_ll_my_houses'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.mine_user_info_ll_owner_validation, "field 'mine_user_info_ll_owner_validation' and method 'OnClick'");
    target.mine_user_info_ll_owner_validation = finder.castView(view, R.id.mine_user_info_ll_owner_validation, "field 'mine_user_info_ll_owner_validation'", LinearLayout.class);
    mineUserInfoLlOwnerValidationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The shared button id common_btn_function is cast to Button here, so the fragment's field
    // must accept a Button.
    view = finder.findRequiredView(source, R.id.common_btn_function, "field 'common_btn_function' and method 'OnClick'");
    target.common_btn_function = finder.castView(view, R.id.common_btn_function, "field 'common_btn_function'", Button.class);
    commonBtnFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The last field-only binding; after this point, every lookup attaches a listener without
    // writing a fragment field.
    target.mine_user_info_tv_number = finder.findRequiredViewAsType(source, R.id.mine_user_info_tv_number, "field 'mine_user_info_tv_number'", TextView.class);
    // The description mentions only the method, because this view has no fragment field; on
    // failure, the error message names the missing OnClick binding.
    view = finder.findRequiredView(source, R.id.fragment_mine_ll_head, "method 'OnClick'");
    fragmentMineLlHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The persons view and its image counterpart below each get their own listener, so either one
    // reaches OnClick.
    view = finder.findRequiredView(source, R.id.fragment_mine_ll_persons, "method 'OnClick'");
    fragmentMineLlPersonsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_mine_ll_img_persons, "method 'OnClick'");
    fragmentMineLlImgPersonsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Unlike mine_user_info_ll_rec_repair, which is only stored as a field, this text view is only
    // made clickable.
    view = finder.findRequiredView(source, R.id.mine_user_info_tv_rec_repair, "method 'OnClick'");
    mineUserInfoTvRecRepairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Share, coupon and order entries follow the same listener-only pattern, kept solely in this
    // binding's private fields.
    view = finder.findRequiredView(source, R.id.mine_user_info_tv_share_app, "method 'OnClick'");
    mineUserInfoTvShareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_info_tv_discount_coupon, "method 'OnClick'");
    mineUserInfoTvDiscountCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_info_tv_order, "method 'OnClick'");
    mineUserInfoTvOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The last listener attached; mineCarView is also the last reference that unbind detaches.
    view = finder.findRequiredView(source, R.id.mine_car, "method 'OnClick'");
    mineCarView = view;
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
    // A null target means unbind already ran. Failing here avoids calling setOnClickListener on
    // references the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All 24 fragment fields set in the constructor are nulled here. The eight listener-only views
    // have no fragment field, so they appear only in the listener section below.
    target.fragment_mine_ll_identity = null;
    target.fragment_mine_ll_img_identity = null;
    target.mine_user_info_ll_repair = null;
    target.mine_user_info_ll_rec_repair = null;
    target.mine_user_info_ll_mail = null;
    target.mine_user_info_ll_proposal = null;
    target.mine_user_info_ll_novelty = null;
    target.mine_user_info_iv_avar = null;
    target.mine_user_info_tv_name = null;
    target.mine_user_info_tv_identity = null;
    target.mine_user_info_tv_room = null;
    target.mine_user_info_tv_system = null;
    target.mine_user_info_tv_about = null;
    target.mine_user_info_tv_mail = null;
    target.mine_user_info_tv_passport = null;
    target.mine_user_info_tv_novelty = null;
    target.mine_user_info_tv_proposal = null;
    target.mine_user_info_ll_mine_car = null;
    target.mine_user_info_tv_house = null;
    target.mine_user_info_tv_repair = null;
    target.mine_user_info_ll_my_houses = null;
    target.mine_user_info_ll_owner_validation = null;
    target.common_btn_function = null;
    target.mine_user_info_tv_number = null;

    // Each listener captures the fragment, so removing all 21 keeps a view that is still alive
    // from holding the fragment.
    fragmentMineLlIdentityView.setOnClickListener(null);
    fragmentMineLlIdentityView = null;
    fragmentMineLlImgIdentityView.setOnClickListener(null);
    fragmentMineLlImgIdentityView = null;
    mineUserInfoIvAvarView.setOnClickListener(null);
    mineUserInfoIvAvarView = null;
    mineUserInfoTvSystemView.setOnClickListener(null);
    mineUserInfoTvSystemView = null;
    mineUserInfoTvAboutView.setOnClickListener(null);
    mineUserInfoTvAboutView = null;
    mineUserInfoTvMailView.setOnClickListener(null);
    mineUserInfoTvMailView = null;
    mineUserInfoTvPassportView.setOnClickListener(null);
    mineUserInfoTvPassportView = null;
    mineUserInfoTvNoveltyView.setOnClickListener(null);
    mineUserInfoTvNoveltyView = null;
    mineUserInfoTvProposalView.setOnClickListener(null);
    mineUserInfoTvProposalView = null;
    mineUserInfoTvHouseView.setOnClickListener(null);
    mineUserInfoTvHouseView = null;
    mineUserInfoTvRepairView.setOnClickListener(null);
    mineUserInfoTvRepairView = null;
    mineUserInfoLlOwnerValidationView.setOnClickListener(null);
    mineUserInfoLlOwnerValidationView = null;
    commonBtnFunctionView.setOnClickListener(null);
    commonBtnFunctionView = null;
    fragmentMineLlHeadView.setOnClickListener(null);
    fragmentMineLlHeadView = null;
    fragmentMineLlPersonsView.setOnClickListener(null);
    fragmentMineLlPersonsView = null;
    fragmentMineLlImgPersonsView.setOnClickListener(null);
    fragmentMineLlImgPersonsView = null;
    mineUserInfoTvRecRepairView.setOnClickListener(null);
    mineUserInfoTvRecRepairView = null;
    mineUserInfoTvShareAppView.setOnClickListener(null);
    mineUserInfoTvShareAppView = null;
    mineUserInfoTvDiscountCouponView.setOnClickListener(null);
    mineUserInfoTvDiscountCouponView = null;
    mineUserInfoTvOrderView.setOnClickListener(null);
    mineUserInfoTvOrderView = null;
    mineCarView.setOnClickListener(null);
    mineCarView = null;

    // Dropping the target last turns any further unbind into the IllegalStateException above.
    this.target = null;
  }
}
