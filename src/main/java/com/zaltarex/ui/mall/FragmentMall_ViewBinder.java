/*
 * Lets ButterKnife bind a FragmentMall by creating a FragmentMall_ViewBinding from the given
 * finder and source; the returned Unbinder later clears those bindings.
 */
package com.zaltarex.ui.mall;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentMall_ViewBinder implements ViewBinder<FragmentMall> {
    public FragmentMall_ViewBinder() {
    }

    public Unbinder bind(Finder finder, final FragmentMall target, Object source) {
        return new FragmentMall_ViewBinding<>(target, finder, source);
    }
}
