// Stand-in for recyclerview-swipe 1.0.x's SwipeMenuAdapter (the served 1.1.4 has another API): the
// app makes a row's content view; when the list is a SwipeMenuRecyclerView whose creator gives the
// row any menu button, the content is wrapped in a swipeable row and that row becomes the holder's
// itemView ("realContentView").
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            contentView = ((SwipeMenuRecyclerView) parent).createRow(contentView, viewType);
        }
        return onCompatCreateViewHolder(contentView, viewType);
    }

    @Override
    public void onViewRecycled(VH holder) {
        if (holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).closeNow();
        }
    }
}
