/*
 * Supplies the rows for an indexed city list. The library asks for a title holder for each letter
 * group and a content holder for each CityEntity. Both kinds are single TextViews built in code by
 * createHolder, with fixed padding, text size and colors. The factories and TextHolder are
 * package-visible, so SearchFragment's result list reuses the content row as well.
 */
package com.zaltarex.ui.city;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 城市列表：按城市名称首字母分组，每组前一行字母标题，每个城市一行名称。
 * The row views are made here; ZonesAdapter uses the same two kinds of row.
 */
public class CityAdapter extends IndexableAdapter<CityEntity> {
    private final Context mContext;

    public CityAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // parent is not used; the row carries its own RecyclerView.LayoutParams from createHolder.
        return createTitleHolder(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return createContentHolder(mContext);
    }

    /**
     * The cast holds because both create methods above return a TextHolder.
     */
    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((TextHolder) holder).text.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CityEntity entity) {
        ((TextHolder) holder).text.setText(entity.getName());
    }

    /**
     * A list row that is a single TextView.
     */
    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        /**
         * Taking the TextView itself lets binders set text directly, with no child lookup.
         */
        TextHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }

    /** A grey row holding the group letter. */
    static TextHolder createTitleHolder(Context context) {
        // 4 dp vertical padding, 14 sp dark grey text on a light grey band.
        return createHolder(context, 4, 14, Color.DKGRAY, 0xFFEEEEEE);
    }

    /** A white row holding a name. */
    static TextHolder createContentHolder(Context context) {
        // 12 dp vertical padding, 16 sp black text on white.
        return createHolder(context, 12, 16, Color.BLACK, Color.WHITE);
    }

    private static TextHolder createHolder(Context context, int verticalPaddingDp, int textSizeSp, int textColor,
                                           int background) {
        // density turns dp into pixels. At density 3, the 16 dp side padding becomes 48 px and 12
        // dp vertical padding becomes 36 px; the int cast drops any fraction.
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        // Full width, so the background and tap area span the list; the height follows the text
        // plus padding.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setPadding((int) (16 * density), (int) (verticalPaddingDp * density), (int) (16 * density),
                (int) (verticalPaddingDp * density));
        // Sizes are in sp, so the text scales with the user's font size setting.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        text.setTextColor(textColor);
        text.setBackgroundColor(background);
        return new TextHolder(text);
    }
}
