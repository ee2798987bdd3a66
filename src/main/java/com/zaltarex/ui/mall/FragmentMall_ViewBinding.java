/*
 * Binds FragmentMall's title bar views and bridge WebView from the inflated layout and connects
 * its three image buttons to the fragment's OnClick method. The constructor looks up each required
 * view by id, casts it to the field's type and stores it in the target. Each clickable view gets a
 * DebouncingOnClickListener and is also kept in view2131821340, view2131821341 or view2131821344,
 * so that unbind can remove its listener later. unbind sets the target's view fields to null,
 * detaches the listeners and drops the target, so calling it a second time fails.
 */
package com.zaltarex.ui.mall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zaltarex.R;

public class FragmentMall_ViewBinding<T extends FragmentMall> implements Unbinder {
    protected T target;
    private View view2131821340;
    private View view2131821341;
    private View view2131821344;

    public FragmentMall_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredView fails with the given description when the layout lacks the id, so
        // binding cannot succeed unless the layout has every one of these views.
        View view = finder.findRequiredView(source, R.id.mall_title_iv_back, "field 'mall_title_iv_back' and method 'OnClick'");
        target.mall_title_iv_back = finder.castView(view, R.id.mall_title_iv_back, "field 'mall_title_iv_back'", ImageView.class);
        this.view2131821340 = view;
        // DebouncingOnClickListener lets one click through and drops further clicks until it
        // re-enables itself on the main thread, so a quick double tap reaches OnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mall_title_iv_search, "field 'mall_title_iv_search' and method 'OnClick'");
        target.mall_title_iv_search = finder.castView(view, R.id.mall_title_iv_search, "field 'mall_title_iv_search'", ImageView.class);
        this.view2131821341 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mall_title_iv_share, "field 'mall_title_iv_share' and method 'OnClick'");
        target.mall_title_iv_share = finder.castView(view, R.id.mall_title_iv_share, "field 'mall_title_iv_share'", ImageView.class);
        this.view2131821344 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.mall_title_tv_title = finder.findRequiredViewAsType(source, R.id.mall_title_tv_title, "field 'mall_title_tv_title'", TextView.class);
        target.webView = finder.findRequiredViewAsType(source, R.id.message_webView, "field 'webView'", BridgeWebView.class);
    }

    /**
     * Throws IllegalStateException if called again, because target is set to null at the end of
     * the first call.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mall_title_iv_back = null;
            target.mall_title_iv_search = null;
            target.mall_title_iv_share = null;
            target.mall_title_tv_title = null;
            target.webView = null;
            this.view2131821340.setOnClickListener(null);
            this.view2131821340 = null;
            this.view2131821341.setOnClickListener(null);
            this.view2131821341 = null;
            this.view2131821344.setOnClickListener(null);
            this.view2131821344 = null;
            this.target = null;
        }
    }
}
