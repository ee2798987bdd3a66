/*
 * Turns a list of strings into bordered labels laid out in wrapping rows. setTextViews creates one
 * TextView per string and wires its click to the listener with its index. onMeasure walks the
 * children to find the widest row and the total height, and onLayout repeats the same wrapping
 * walk to place them. Because both passes use the same rule, the placed labels fit the measured
 * size.
 */
package com.zaltarex.ui.customUI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 多个文字标签：把一组文字排成自动换行的标签，点击一个标签时回调它在列表中的位置
 */
public class MultipleTextViewGroup extends ViewGroup {
    /**
     * 8 dp in pixels. It is the gap between labels and between rows, and the base for each label's
     * padding, border width and corner radius.
     */
    private final int mSpacing;
    private OnMultipleTVItemClickListener mOnMultipleTVItemClickListener;

    public interface OnMultipleTVItemClickListener {
        void onMultipleTVItemClick(View view, int position);
    }

    public MultipleTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener listener) {
        this.mOnMultipleTVItemClickListener = listener;
    }

    /**
     * Replaces the labels with one per text, in list order.
     */
    public void setTextViews(ArrayList<String> texts) {
        // Old labels are removed first, so a second call replaces rather than appends; a null list
        // throws on size().
        removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            // A per-iteration copy for the listener, so each label reports its own index in texts.
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(texts.get(i));
            textView.setTextColor(Color.DKGRAY);
            textView.setPadding(mSpacing, mSpacing / 2, mSpacing, mSpacing / 2);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            // The stroke is at least 1 px. At density 2, spacing is 16 px, giving a 2 px stroke, 8
            // px corners and 16 by 8 px padding.
            border.setStroke(Math.max(1, mSpacing / 8), Color.LTGRAY);
            border.setCornerRadius(mSpacing / 2);
            textView.setBackground(border);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before a listener is set are ignored.
                    if (mOnMultipleTVItemClickListener != null) {
                        mOnMultipleTVItemClickListener.onMultipleTVItemClick(v, position);
                    }
                }
            });
            addView(textView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, maxWidth is effectively infinite and every label stays on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // measureChild subtracts this group's padding from the spec, so a single label is
            // never measured wider than the content area.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 keeps the first label of a row on that row even if it alone is wider than
            // maxWidth, so an oversized label never leaves an empty row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            // widest is read before the trailing gap is added, so a row's last spacing does not
            // count toward the width.
            widest = Math.max(widest, x);
            x += mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Example: maxWidth 200, spacing 16, two labels 120 and 100 wide and 30 tall. The second
        // starts at 136 and 236 > 200, so it wraps; widest is 120 and height is 30 + 16 + 30 = 76,
        // plus padding. resolveSize then fits these to the spec.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * Lays the labels out left to right, starting a new row when one would pass the right edge.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width comes from the final bounds, which can differ from the measured width when the
        // parent imposes a size.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Same wrap test as onMeasure, so rows break at the same labels that were measured.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // The gap is added after each label, including the last of a row, which the wrap test
            // then reads.
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
