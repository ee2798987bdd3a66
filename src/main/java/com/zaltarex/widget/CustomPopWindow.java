/*
 * Wraps a PopupWindow configured through PopupWindowBuilder. The builder collects the content
 * view, size, background and dismiss listener. create fills in an empty View when no content was
 * set. The private constructor then builds the focusable window from those values. showAtLocation
 * returns this for chaining, and dissmiss closes the window.
 */
package com.zaltarex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow set up through a builder: content view, size, background and dismiss listener.
 * Touching outside the window dismisses it.
 */
public class CustomPopWindow {

    private final PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // The last argument, true, makes the window focusable, so it takes key input such as back
        // while it is shown.
        mPopupWindow = new PopupWindow(builder.mContentView, builder.mWidth, builder.mHeight, true);
        mPopupWindow.setBackgroundDrawable(builder.mDrawable);
        mPopupWindow.setOutsideTouchable(true);
        // A null listener from the builder is passed through as is.
        mPopupWindow.setOnDismissListener(builder.mOnDismissListener);
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        /**
         * Used only by create, to build a placeholder content view.
         */
        private final Context mContext;
        private View mContentView;
        /**
         * Both sizes wrap the content unless size is called.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private Drawable mDrawable;
        private PopupWindow.OnDismissListener mOnDismissListener;

        public PopupWindowBuilder(Context context) {
            mContext = context;
        }

        public PopupWindowBuilder setView(View view) {
            mContentView = view;
            return this;
        }

        /**
         * Values are pixels or a LayoutParams constant such as MATCH_PARENT, passed straight to
         * the PopupWindow.
         */
        public PopupWindowBuilder size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public PopupWindowBuilder setDrawable(Drawable drawable) {
            mDrawable = drawable;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public CustomPopWindow create() {
            // With no content view set, an empty View is used, so the window has content but shows
            // nothing visible.
            if (mContentView == null) {
                mContentView = new View(mContext);
            }
            return new CustomPopWindow(this);
        }
    }
}
