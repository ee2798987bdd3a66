/*
 * Creates a ShareAppActivity_ViewBinding for the given target, finder and source and hands it back
 * as the Unbinder.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShareAppActivity_ViewBinder implements ViewBinder<ShareAppActivity> {
    @Override public Unbinder bind(Finder finder, ShareAppActivity target, Object source) {
        return new ShareAppActivity_ViewBinding<>(target, finder, source);
    }
}
