/*
 * Supplies one item type to a multi-type RecyclerView adapter: the row at position 1 is drawn with
 * the function-area layout, whatever FeedTO it holds.
 */
package com.zaltarex.adapter;

import android.content.Context;

import com.zaltarex.R;
import com.zaltarex.bean.FeedTO;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class FunctionItemDelagate implements ItemViewDelegate<FeedTO>{
    private Context context;

    /**
     * The constructor is package-private, so only classes in this package can create the delegate.
     */
    FunctionItemDelagate(Context context){
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.view_discovery_function;
    }

    @Override
    public boolean isForViewType(FeedTO item, int position) {
        // Matches by position alone, so exactly one row, the second, uses this delegate.
        return position  == 1 ;
    }

    /**
     * Binds nothing, so the row shows its layout exactly as it was inflated.
     */
    @Override
    public void convert(ViewHolder holder,FeedTO noveltyEntity, int position) {

    }

}
