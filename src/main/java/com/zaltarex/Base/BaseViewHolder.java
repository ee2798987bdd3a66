package com.zaltarex.Base;

import android.util.SparseArray;
import android.view.View;

/**
 * View-holder helper for list adapters: child views are looked up once and kept in a SparseArray
 * stored as the row view's tag.
 */
public class BaseViewHolder {

    private BaseViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> viewHolder;
        Object tag = convertView.getTag();
        if (tag instanceof SparseArray) {
            viewHolder = (SparseArray<View>) tag;
        } else {
            viewHolder = new SparseArray<>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
