// Stand-in for FlycoTabLayout's UnreadMsgUtils (the served republish needs AndroidX): shows a count
// on a MsgView ("99+" above 99, a plain dot for 0 or less).
package com.flyco.tablayout.utils;

import android.view.View;

import com.flyco.tablayout.widget.MsgView;

public class UnreadMsgUtils {

    public static void show(MsgView msgView, int num) {
        if (msgView == null) {
            return;
        }
        msgView.setVisibility(View.VISIBLE);
        msgView.setText(num <= 0 ? "" : num > 99 ? "99+" : String.valueOf(num));
    }
}
