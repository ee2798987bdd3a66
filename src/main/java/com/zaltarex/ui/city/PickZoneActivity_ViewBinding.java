/*
 * Finds the pick-zone screen's views by id, assigns them to the activity's fields, and routes
 * clicks on both back views to its OnClick. unbind then clears the fields and detaches the
 * listeners. It can run only once, because it nulls target and a second call throws.
 */
package com.zaltarex.ui.city;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.flyco.tablayout.widget.MsgView;
import com.zaltarex.R;

import me.yokeyword.indexablerv.IndexableLayout;

// Butterknife 自动生成
public class PickZoneActivity_ViewBinding<T extends PickZoneActivity> implements Unbinder {
    /**
     * Stays set until unbind; null signals that the bindings are gone.
     */
    protected T target;

    /**
     * Views with listeners are kept so unbind can detach those listeners.
     */
    private View titleIvBackView;

    private View titleTvBackView;

    public PickZoneActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // If this id is missing from the source, findRequiredView throws with this description in
        // the message.
        view = finder.findRequiredView(source, R.id.title_iv_back, "field 'title_iv_back' and method 'OnClick'");
        target.title_iv_back = finder.castView(view, R.id.title_iv_back, "field 'title_iv_back'", ImageView.class);
        this.titleIvBackView = view;
        // Debouncing drops a repeat click that comes before re-enable, so a fast double tap calls
        // OnClick once.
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
        // The indexed list gets a field only; its row taps go through the adapter's listener in
        // the activity.
        target.zones_indexableLayout = finder.findRequiredViewAsType(source, R.id.zones_indexableLayout, "field 'zones_indexableLayout'", IndexableLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind stops here rather than dereferencing the nulled views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.title_iv_back = null;
        target.rtv_msg_tip = null;
        target.title_tv_back = null;
        target.title_tv_title = null;
        target.title_tv_function = null;
        target.title_iv_function = null;
        target.zones_indexableLayout = null;

        // Detaching stops the views from holding listeners that capture target.
        this.titleIvBackView.setOnClickListener(null);
        this.titleIvBackView = null;
        this.titleTvBackView.setOnClickListener(null);
        this.titleTvBackView = null;

        this.target = null;
    }
}
