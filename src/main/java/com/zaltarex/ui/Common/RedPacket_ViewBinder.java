/*
 * Creates a RedPacket_ViewBinding for a RedPacket; that object does the view lookups and click
 * wiring.
 */
package com.zaltarex.ui.Common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RedPacket_ViewBinder implements ViewBinder<RedPacket> {
  @Override public Unbinder bind(Finder finder, RedPacket target, Object source) {
    return new RedPacket_ViewBinding<>(target, finder, source);
  }
}
