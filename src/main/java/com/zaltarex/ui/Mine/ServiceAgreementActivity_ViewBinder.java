/*
 * Builds a ServiceAgreementActivity_ViewBinding over the given target, finder and source and
 * returns it as the Unbinder for those bindings.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServiceAgreementActivity_ViewBinder implements ViewBinder<ServiceAgreementActivity> {
    @Override public Unbinder bind(Finder finder, ServiceAgreementActivity target, Object source) {
        return new ServiceAgreementActivity_ViewBinding<>(target, finder, source);
    }
}
