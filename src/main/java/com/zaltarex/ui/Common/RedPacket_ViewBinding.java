/*
 * Fills RedPacket's five view fields from the source by id, failing if a required view is missing
 * or has the wrong type, and wires the back icon's click to RedPacket.OnClick. unbind reverses
 * this: it nulls the fields, removes the click listener and clears target, so a second unbind
 * throws IllegalStateException.
 */
package com.zaltarex.ui.Common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.zaltarex.R;

public class RedPacket_ViewBinding<T extends RedPacket> implements Unbinder {
  protected T target;

  /**
   * Holds the back icon view so unbind can remove its click listener.
   */
  private View view2131821158;

  public RedPacket_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.webView = finder.findRequiredViewAsType(source, R.id.red_packet_webView, "field 'webView'", BridgeWebView.class);
    target.ad_webView = finder.findRequiredViewAsType(source, R.id.ad_webView, "field 'ad_webView'", BridgeWebView.class);
    // The back icon is looked up once, then cast into the field and given the click listener.
    view = finder.findRequiredView(source, R.id.red_packet_iv_back, "field 'red_packet_iv_back' and method 'OnClick'");
    target.red_packet_iv_back = finder.castView(view, R.id.red_packet_iv_back, "field 'red_packet_iv_back'", ImageView.class);
    view2131821158 = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double tap
    // runs OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.red_packet_tv_title = finder.findRequiredViewAsType(source, R.id.red_packet_tv_title, "field 'red_packet_tv_title'", TextView.class);
    target.red_packet_sc = finder.findRequiredViewAsType(source, R.id.red_packet_sc, "field 'red_packet_sc'", SegmentControl.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.webView = null;
    target.ad_webView = null;
    target.red_packet_iv_back = null;
    target.red_packet_tv_title = null;
    target.red_packet_sc = null;

    view2131821158.setOnClickListener(null);
    view2131821158 = null;

    this.target = null;
  }
}
