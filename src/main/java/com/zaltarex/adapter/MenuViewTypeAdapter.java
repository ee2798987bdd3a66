/*
 * Builds swipe-menu RecyclerView rows from a list of ViewTypeBean. getItemViewType hands each
 * bean's viewType to onCreateContentView, which either inflates the phone layout or builds a
 * header or house row in code. onCompatCreateViewHolder wraps that view, and onBindViewHolder
 * casts content according to the type. Taps are reported with the adapter position to the listener
 * given to setOnItemClickListener.
 */
package com.zaltarex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.PhoneTO;
import com.zaltarex.bean.ViewTypeBean;
import com.zaltarex.listener.OnItemClickListener;

import java.util.List;

/**
 * 多类型的侧滑列表：每行的 viewType 决定样式，也决定 SwipeMenuCreator 给它的菜单。
 * 1 = 分组标题（content 为文字），2 = 房屋（HouseTO），5 = 电话（PhoneTO）。
 */
public class MenuViewTypeAdapter extends SwipeMenuAdapter<MenuViewTypeAdapter.DefaultViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_HOUSE = 2;
    private static final int TYPE_PHONE = 5;
    /**
     * The phone layout must carry the same tags, because DefaultViewHolder looks up the views of
     * every row this way.
     */
    private static final String TAG_TITLE = "title";
    private static final String TAG_DETAIL = "detail";

    private List<ViewTypeBean> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public MenuViewTypeAdapter(List<ViewTypeBean> datas) {
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any value other than 5 gets a code-built row, and any value other than 1 also gets a
        // detail view.
        return mDatas.get(position).getViewType();
    }

    /**
     * A header is one grey line; a house or phone row has the main text and a detail on the right.
     * The views are found by their tags "title" and "detail".
     */
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PHONE) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_phone, parent, false);
        }
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // 16dp in pixels, e.g. density 2.0 gives 32px; headers use a third of it vertically
        // (10px).
        int padding = (int) (16 * density);
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setBackgroundColor(viewType == TYPE_HEADER ? 0xFFEEEEEE : Color.WHITE);
        row.setPadding(padding, viewType == TYPE_HEADER ? padding / 3 : padding, padding,
                viewType == TYPE_HEADER ? padding / 3 : padding);
        TextView title = new TextView(context);
        title.setTag(TAG_TITLE);
        title.setTextColor(viewType == TYPE_HEADER ? Color.GRAY : Color.BLACK);
        // Zero width with weight 1 lets the title take the remaining space, which keeps the detail
        // at the right edge.
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (viewType != TYPE_HEADER) {
            TextView detail = new TextView(context);
            detail.setTag(TAG_DETAIL);
            detail.setTextColor(Color.GRAY);
            detail.setPadding(padding / 2, 0, 0, 0);
            row.addView(detail);
        }
        return row;
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        ViewTypeBean viewTypeBean = mDatas.get(position);
        Object content = viewTypeBean.getContent();
        // Every type other than 2 and 5, headers included, shows content through String.valueOf,
        // so a null content shows as "null".
        switch (viewTypeBean.getViewType()) {
            case TYPE_HOUSE:
                // The cast requires content to match the viewType; a mismatch throws
                // ClassCastException while binding.
                HouseTO houseTO = (HouseTO) content;
                holder.title.setText(CommUtility.getFullHouseDetail(houseTO));
                holder.detail.setText(getHouseStatus(houseTO.status));
                break;
            case TYPE_PHONE:
                PhoneTO phoneTO = (PhoneTO) content;
                holder.title.setText(phoneTO.name);
                holder.detail.setText(phoneTO.number);
                break;
            default:
                holder.title.setText(String.valueOf(content));
                break;
        }
    }

    /**
     * The house's verification state: 0 not verified, 1 verified, 2 deed and 4 owner details under
     * review (the messages MineHouseActivity shows for a tap).
     */
    private static String getHouseStatus(Integer status) {
        // A null status, or a code that is not listed such as 3, shows no text.
        if (status == null) {
            return "";
        }
        switch (status) {
            case 0:
                return "未验证";
            case 1:
                return "已验证";
            case 2:
                return "房产证验证中";
            case 4:
                return "业主信息验证中";
            default:
                return "";
        }
    }

    class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;
        /**
         * null for header rows, which never add a detail view.
         */
        final TextView detail;

        DefaultViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewWithTag(TAG_TITLE);
            detail = (TextView) itemView.findViewWithTag(TAG_DETAIL);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the list is changing.
            int position = getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(position);
            }
        }
    }
}
