/*
 * Looks up the pick-city screen's views by id in the given source, stores them in the activity's
 * fields, and routes clicks on the two back views and the not-find-zone view to the activity's
 * OnClick. The constructor does all binding at once; unbind then clears the fields and listeners.
 * unbind works only once, because it nulls target and a second call sees that and throws.
 */
package com.zaltarex.ui.city;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.flyco.tablayout.widget.MsgView;
import com.zaltarex.R;
import com.zaltarex.ui.customUI.MultipleTextViewGroup;

// Butterknife 自动生成
public class PickCityActivity_ViewBinding<T extends PickCityActivity> implements Unbinder {
    /**
     * Held until unbind; a null value is how unbind knows the bindings were already cleared.
     */
    protected T target;

    /**
     * Only views that got a click listener are kept here, so unbind can remove those listeners
     * later.
     */
    private View titleIvBackView;

    private View titleTvBackView;

    /**
     * This view is kept only for its listener; no field on the activity receives it.
     */
    private View notFindZoneView;

    public PickCityActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // The description text goes into the exception that findRequiredView throws when no view
        // has this id.
        view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
        target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
        this.titleIvBackView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // re-enabled on the main thread, so a quick double tap calls OnClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.rtv_msg_tip = finder.findRequiredViewAsType(source, R.id.rtv_msg_tip, "field 'rtv_msg_tip'", MsgView.class);
        view = finder.findRequiredView(source, R.id.title_tv_back, "field 'title_tv_back' and method 'OnClick'");
        target.title_tv_back = finder.castView(view, R.id.title_tv_back, "field 'title_tv_back'", TextView.class);
        this.titleTvBackView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.title_tv_title = finder.findRequiredViewAsType(source, R.id.title_tv_title, "field 'title_tv_title'", TextView.class);
        target.title_tv_function = finder.findRequiredViewAsType(source, R.id.title_tv_function, "field 'title_tv_function'", TextView.class);
        target.title_iv_function = finder.findRequiredViewAsType(source, R.id.title_iv_function, "field 'title_iv_function'", ImageView.class);
        target.pick_city_hot_zones = finder.findRequiredViewAsType(source, R.id.pick_city_hot_zones, "field 'pick_city_hot_zones'", MultipleTextViewGroup.class);
        target.pick_city_gps_zones = finder.findRequiredViewAsType(source, R.id.pick_city_gps_zones, "field 'pick_city_gps_zones'", MultipleTextViewGroup.class);
        // Only a click handler is requested for this id, so findRequiredView is used without a
        // cast.
        view = finder.findRequiredView(source, R.id.not_find_zone, "method 'OnClick'");
        this.notFindZoneView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here rather than touching listener views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.title_iv_back = null;
        target.rtv_msg_tip = null;
        target.title_tv_back = null;
        target.title_tv_title = null;
        target.title_tv_function = null;
        target.title_iv_function = null;
        target.pick_city_hot_zones = null;
        target.pick_city_gps_zones = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // capture target.
        this.titleIvBackView.setOnClickListener(null);
        this.titleIvBackView = null;
        this.titleTvBackView.setOnClickListener(null);
        this.titleTvBackView = null;
        this.notFindZoneView.setOnClickListener(null);
        this.notFindZoneView = null;

        this.target = null;
    }
}
