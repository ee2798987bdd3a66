/*
 * Binds a list of UserTO residents into swipe-menu RecyclerView rows, each showing an avatar, a
 * name, a house-role label and a mobile number. The adapter inflates the content view, builds a
 * holder from it, and on each bind passes the user and the current click listener to the holder.
 * The holder reports clicks with the position the adapter has at click time.
 */
package com.zaltarex.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.UserTO;
import com.zaltarex.listener.OnItemClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * The view inflated in onCreateContentView is the row content. The holder is built from the view
 * passed to onCompatCreateViewHolder.
 */
public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {

    private List<UserTO> userTOList;
    private OnItemClickListener mOnItemClickListener;

    public MenuAdapter(List<UserTO> userTOLists) {
        this.userTOList = userTOLists;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return userTOList == null ? 0 : userTOList.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_residents_list, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        holder.setData(userTOList.get(position));
        // The listener is set again on every bind, so recycled holders pick up a listener that was
        // changed after they were created.
        holder.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * As a static nested class, the holder holds no adapter reference. That is why the listener is
     * handed to it rather than read from the adapter.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CircleImageView item_residents_list_iv_headimg;
        TextView item_residents_list_tv_name;
        TextView item_residents_list_tv_owner_type;
        TextView item_residents_list_tv_phone;


        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            // The click handler covers the whole row, not a single child view.
            itemView.setOnClickListener(this);
            item_residents_list_iv_headimg = (CircleImageView) itemView.findViewById(R.id.item_residents_list_iv_headimg);
            item_residents_list_tv_name = (TextView) itemView.findViewById(R.id.item_residents_list_tv_name);
            item_residents_list_tv_owner_type = (TextView) itemView.findViewById(R.id.item_residents_list_tv_owner_type);
            item_residents_list_tv_phone = (TextView) itemView.findViewById(R.id.item_residents_list_tv_phone);

        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        public void setData(final UserTO userTO) {

            // The check is on avatar, but the image is loaded from avatarUrl. Once loading
            // finishes, the bitmap is cached under the avatar key through
            // CommUtility.saveImageCache.
            if (!TextUtils.isEmpty(userTO.avatar)) {
                ImageLoader.getInstance().displayImage(userTO.avatarUrl, item_residents_list_iv_headimg, CommUtility.defaultOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        CommUtility.saveImageCache(userTO.avatar, loadedImage);
                    }
                });
            } else {
                // The default drawable also replaces any avatar left from a recycled row.
                item_residents_list_iv_headimg.setImageResource(R.drawable.app);
            }

            // "--" fills in for a missing name so no earlier user's name stays visible.
            if (!TextUtils.isEmpty(userTO.realname)) {
                item_residents_list_tv_name.setText(userTO.realname);
            } else {
                item_residents_list_tv_name.setText("--");
            }

            // CommUtility turns the houseRole value into its display label.
            item_residents_list_tv_owner_type.setText(CommUtility.getHouseRoleName(userTO.houseRole));

            // Reads this row's mobile. When that is empty, "--" stands in so a recycled row
            // shows no stale text.
            if(!TextUtils.isEmpty(userTO.mobile)){
                item_residents_list_tv_phone.setText("手机："+userTO.mobile);
            } else {
                item_residents_list_tv_phone.setText("手机：--");
            }

        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(getAdapterPosition());

        }
    }
}
