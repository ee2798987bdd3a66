/*
 * Fills a grid cell for each PropertyTO in a list by inflating one item layout and writing the
 * row's code, title and drawable into it. The list is supplied only through the two-argument
 * constructor, and the adapter reads it on every call without copying it.
 */
package com.zaltarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.Base.BaseViewHolder;
import com.zaltarex.R;
import com.zaltarex.bean.PropertyTO;

import java.util.ArrayList;

public class DiscoveryGridAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PropertyTO> mPropertyTOList;

    /**
     * Leaves mPropertyTOList unset; only the two-argument constructor supplies rows for getCount
     * and getView to read.
     */
    public DiscoveryGridAdapter(Context context){
        this.mContext = context;
    }

    public DiscoveryGridAdapter(Context context, ArrayList<PropertyTO> mPropertyTOList) {
        this.mContext = context;
        this.mPropertyTOList = mPropertyTOList;
    }

    public int getCount() {
        return mPropertyTOList.size();
    }

    /**
     * Returns the position index rather than the PropertyTO, so any caller of getItem gets an
     * Integer back.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * 创建View方法
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new cell only when the grid gives no recycled view. A reused cell keeps its
        // old views, and all three are overwritten below.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_discovery, parent, false);
        }

        TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
        ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);
        TextView code = BaseViewHolder.get(convertView, R.id.tv_code);

        // position must be below mPropertyTOList.size(). drawable is used as a resource id for the
        // image background.
        code.setText(mPropertyTOList.get(position).code);
        iv.setBackgroundResource(mPropertyTOList.get(position).drawable);
        tv.setText(mPropertyTOList.get(position).title);

        return convertView;
    }

}
