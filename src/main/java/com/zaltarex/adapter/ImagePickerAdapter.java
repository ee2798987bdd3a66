/*
 * Shows the chosen photos in a RecyclerView, plus an "add" tile at the end while fewer than
 * maxImgCount are chosen. setImages copies the caller's list into mData and appends an empty
 * PhotoInfo as the add tile. isAdded records whether that tile is present. Deleting a photo
 * updates mData, refills the caller's list held as originData, and brings the add tile back once
 * the count falls below the cap. Taps are reported to one listener, with -1 meaning the add tile.
 */
package com.zaltarex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltarex.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    /**
     * maxImgCount is the cap on photos; actImgCount is the number of real photos, which leaves out
     * the add tile.
     */
    private int maxImgCount;
    private int actImgCount;

    private Context mContext;
    private OnRecyclerViewItemClickListener listener;
    private LayoutInflater mInflater;
    private List<PhotoInfo> originData;
    private List<PhotoInfo> mData;
    /**
     * isAdded is true when the last entry of mData is the empty add-tile PhotoInfo rather than a
     * photo.
     */
    private boolean isAdded;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Example: with a cap of 9 and 3 photos, mData holds 4 entries and isAdded is true. With 9
     * photos, no tile is appended. At the check on the next line, getItemCount still equals
     * data.size() because the tile has not been added yet.
     */
    public void setImages(List<PhotoInfo> data) {
        actImgCount = data.size();
        originData = data;
        mData = new ArrayList<>(data);
        if (getItemCount() < maxImgCount) {
            mData.add(new PhotoInfo());
            isAdded = true;
        } else
            isAdded = false;
        notifyDataSetChanged();
    }

    public List<PhotoInfo> getImages() {
        // Strips the trailing add tile into a new list. With no tile, it returns mData itself, so
        // changes to the result change the adapter's data.
        return isAdded ? new ArrayList<>(mData.subList(0, mData.size() - 1)) : mData;
    }

    public ImagePickerAdapter(Context context, List<PhotoInfo> data, int maxImagesCount) {
        this.mContext = context;
        // maxImgCount must be set before setImages runs, because setImages compares the item count
        // against it.
        this.maxImgCount = maxImagesCount;
        this.actImgCount = data.size();
        mInflater = LayoutInflater.from(context);
        setImages(data);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_image,
                parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_delete, iv_img;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }

        public void bind(final int position) {
            itemView.setOnClickListener(this);
            final PhotoInfo item = mData.get(position);
            // The add tile reports clickPosition -1, so the listener can tell it apart from a
            // photo at a real index.
            if (isAdded && position == getItemCount() - 1) {
                iv_img.setImageResource(R.drawable.selector_image_add);
                iv_delete.setVisibility(View.GONE);
                clickPosition = -1;
            } else {
                ImageLoader.getInstance().displayImage("file:/" + item.getPhotoPath(), iv_img);
                iv_delete.setVisibility(View.VISIBLE);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry at the position captured when the row was bound.
                        // originData is then rebuilt from mData, and entries with an empty path
                        // are skipped so the add tile never reaches the caller's list.
                        mData.remove(position);
                        originData.clear();
                        for (PhotoInfo p : mData) {
                            if (!TextUtils.isEmpty(p.getPhotoPath()))//保证原始数据只保留有被选择的图片，不含添加按钮的占位项
                                originData.add(p);
                        }
                        iv_delete.setVisibility(View.GONE);
                        actImgCount--;
                        // Example: with a cap of 9 and 9 photos there is no tile. Deleting one
                        // leaves actImgCount at 8, which equals 9 - 1, so a tile is appended. When
                        // a tile already exists, the count is below 8 after a delete and no second
                        // tile is added.
                        if (actImgCount == maxImgCount - 1) {
                            mData.add(new PhotoInfo());
                            isAdded = true;
                        }
                        notifyDataSetChanged();
                    }
                });

                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onItemClick(v, clickPosition);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
