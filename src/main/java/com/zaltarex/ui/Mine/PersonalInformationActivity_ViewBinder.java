/*
 * Creates a PersonalInformationActivity_ViewBinding over the given target, finder and source and
 * returns it as the Unbinder that later clears those bindings.
 */
package com.zaltarex.ui.Mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalInformationActivity_ViewBinder implements ViewBinder<PersonalInformationActivity> {
    @Override public Unbinder bind(Finder finder, PersonalInformationActivity target, Object source) {
        return new PersonalInformationActivity_ViewBinding<>(target, finder, source);
    }
}
