// Stand-in for recyclerview-swipe 1.0.x's SwipeMenuRecyclerView (the served 1.1.4 has another API):
// a support RecyclerView whose rows, built by a SwipeMenuAdapter, open a menu when swiped sideways.
// Swiping right shows the left menu, swiping left the right one; one row is open at a time.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator mMenuCreator;
    private OnSwipeMenuItemClickListener mMenuItemClickListener;
    private SwipeMenuLayout mOpenRow;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    View createRow(View contentView, int viewType) {
        if (mMenuCreator == null) {
            return contentView;
        }
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        mMenuCreator.onCreateMenu(left, right, viewType);
        if (left.getMenuItems().isEmpty() && right.getMenuItems().isEmpty()) {
            return contentView;
        }
        return new SwipeMenuLayout(this, contentView, left, right);
    }

    void onRowOpened(SwipeMenuLayout row) {
        if (mOpenRow != null && mOpenRow != row) {
            mOpenRow.smoothCloseMenu();
        }
        mOpenRow = row;
    }

    void onMenuItemClick(SwipeMenuLayout row, int menuPosition, int direction) {
        if (mMenuItemClickListener != null) {
            mMenuItemClickListener.onItemClick(row, getChildAdapterPosition(row), menuPosition, direction);
        }
    }
}
