package com.zaltarex.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A drop-down menu of text items shown under a view of the activity (the title bar's function icon).
 * A tap on an item dismisses the menu and reports the item and its text.
 */
public class PopupMenu extends PopupWindow {

    /** The position of the tapped item: the first, second or third. */
    public enum MENUITEM {
        ITEM1, ITEM2, ITEM3
    }

    public interface OnItemClickListener {
        void onClick(MENUITEM item, String title);
    }

    private final Activity mActivity;
    private OnItemClickListener mOnItemClickListener;

    public PopupMenu(Activity activity, String[] items) {
        super(activity);
        mActivity = activity;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        for (int i = 0; i < items.length; i++) {
            final MENUITEM item = MENUITEM.values()[i];
            final String title = items[i];
            TextView textView = new TextView(activity);
            textView.setText(title);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(item, title);
                    }
                }
            });
            list.addView(textView);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CC333333")));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Shows the menu under the activity's view with this id, aligned to its right edge. */
    public void showLocation(int anchorViewId) {
        View anchor = mActivity.findViewById(anchorViewId);
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
