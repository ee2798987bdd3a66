// Part of the stand-in for recyclerview-swipe 1.0.x (the served 1.1.4 has another API): one list row,
// the app's content view over its left and right menus. A sideways drag slides the content and
// uncovers a menu; a tap on the content of an open row closes it.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class SwipeMenuLayout extends FrameLayout implements Closeable {
    private final SwipeMenuRecyclerView mList;
    private final View mContent;
    private final LinearLayout mLeftMenu;
    private final LinearLayout mRightMenu;
    private final int mTouchSlop;
    private float mDownX, mDownY, mStartOffset;
    private boolean mDragging;

    SwipeMenuLayout(SwipeMenuRecyclerView list, View content, SwipeMenu left, SwipeMenu right) {
        super(list.getContext());
        mList = list;
        mContent = content;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mLeftMenu = createMenu(left, SwipeMenuRecyclerView.LEFT_DIRECTION, Gravity.START);
        mRightMenu = createMenu(right, SwipeMenuRecyclerView.RIGHT_DIRECTION, Gravity.END);
        ViewGroup.LayoutParams contentLp = content.getLayoutParams();
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                contentLp == null ? LayoutParams.WRAP_CONTENT : contentLp.height));
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private LinearLayout createMenu(SwipeMenu menu, final int direction, int gravity) {
        LinearLayout menuView = new LinearLayout(getContext());
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            final int menuPosition = i;
            View button = menu.getMenuItems().get(i).createView();
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mList.onMenuItemClick(SwipeMenuLayout.this, menuPosition, direction);
                }
            });
            menuView.addView(button);
        }
        menuView.setVisibility(INVISIBLE);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return menuView;
    }

    private boolean isOpen() {
        return mContent.getTranslationX() != 0;
    }

    /**
     * Only the content view moves here, by translation, over menus that stay in place; the library
     * scrolls the row, so the uncovered menu slides in with the content.
     */
    private void setOffset(float offset) {
        offset = Math.max(-mRightMenu.getWidth(), Math.min(mLeftMenu.getWidth(), offset));
        mContent.setTranslationX(offset);
        mLeftMenu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mRightMenu.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    /** Ends a drag: opens the side more than half uncovered, else closes. */
    private void settle() {
        // This stub opens or closes by distance alone, at half the menu's width; the library also
        // reacts to the speed of a fling.
        float offset = mContent.getTranslationX();
        if (offset > mLeftMenu.getWidth() / 2f) {
            setOffset(mLeftMenu.getWidth());
            mList.onRowOpened(this);
        } else if (offset < -mRightMenu.getWidth() / 2f) {
            setOffset(-mRightMenu.getWidth());
            mList.onRowOpened(this);
        } else {
            smoothCloseMenu();
        }
    }

    @Override
    public void smoothCloseMenu() {
        mContent.animate().translationX(0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                setOffset(0);
            }
        });
    }

    void closeNow() {
        mContent.animate().cancel();
        setOffset(0);
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = mContent.getTranslationX();
                mDragging = false;
                // On an open row a touch on the content is taken here, so it closes the row.
                return isOpen() && ev.getX() >= mContent.getLeft() + mContent.getTranslationX()
                        && ev.getX() <= mContent.getRight() + mContent.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(ev)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = mContent.getTranslationX();
                mDragging = false;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(ev)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    cancelPress(ev);
                }
                if (mDragging) {
                    setOffset(mStartOffset + ev.getX() - mDownX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    settle();
                    return true;
                }
                if (isOpen()) {
                    cancelPress(ev);
                    smoothCloseMenu();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Ends the row's pressed state without a click. */
    private void cancelPress(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }
}
