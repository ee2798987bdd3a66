/*
 * Adapts ZoneEntity items to the indexed list using CityAdapter's row factories, so zone rows and
 * letter headers look exactly like those of the city list. Content rows show the zone's name field
 * as it stands.
 */
package com.zaltarex.ui.city;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zaltarex.bean.ZoneEntity;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 小区列表：一个城市的小区按名称首字母分组，行样式与城市列表相同
 */
public class ZonesAdapter extends IndexableAdapter<ZoneEntity> {
    private final Context mContext;

    public ZonesAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Rows are built from the adapter's context, not parent's. The casts in both bind methods
        // rely on each factory returning a CityAdapter.TextHolder.
        return CityAdapter.createTitleHolder(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return CityAdapter.createContentHolder(mContext);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((CityAdapter.TextHolder) holder).text.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, ZoneEntity entity) {
        ((CityAdapter.TextHolder) holder).text.setText(entity.name);
    }
}
