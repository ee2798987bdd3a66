// Stand-in for the segmentcontrol library's SegmentControl (library not served): a row of text
// segments of which one is selected. The labels come from the layout attribute app:texts, separated
// by "|" (declared in the app's res/values/attrs.xml). A tap selects the segment and tells the
// listener; setSelectedIndex only changes the selection.
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentControl extends LinearLayout {
    private static final int ACCENT_COLOR = 0xFF1E88E5;

    private OnSegmentControlClickListener mListener;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String texts = null;
        // The labels are found only if the app itself declares a "texts" attribute; otherwise no
        // segment is made, whereas the library declares its attributes itself.
        int textsAttr = context.getResources().getIdentifier("texts", "attr", context.getPackageName());
        if (textsAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{textsAttr});
            texts = a.getString(0);
            a.recycle();
        }
        GradientDrawable border = new GradientDrawable();
        border.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), ACCENT_COLOR);
        setBackground(border);
        // The accent colour is fixed in this stub, and the library's other layout attributes are
        // ignored; the library reads the segment colours from its own attributes.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        String[] labels = texts == null ? new String[0] : texts.split("\\|");
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            TextView segment = new TextView(context);
            segment.setText(labels[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(padding, padding / 2, padding, padding / 2);
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(index);
                    if (mListener != null) {
                        mListener.onSegmentControlClick(index);
                    }
                }
            });
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setSelectedIndex(0);
    }

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        mListener = listener;
    }

    public void setSelectedIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == index;
            segment.setBackgroundColor(selected ? ACCENT_COLOR : Color.TRANSPARENT);
            segment.setTextColor(selected ? Color.WHITE : ACCENT_COLOR);
        }
    }
}
