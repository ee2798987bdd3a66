/*
 * Lets ButterKnife bind MineDiscountCoupon: bind passes the finder, activity and source to
 * MineDiscountCoupon_ViewBinding and returns it as the Unbinder.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineDiscountCoupon_ViewBinder implements ViewBinder<MineDiscountCoupon> {
  @Override
  public Unbinder bind(Finder finder, MineDiscountCoupon target, Object source) {
    return new MineDiscountCoupon_ViewBinding<>(target, finder, source);
  }
}
