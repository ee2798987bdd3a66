/*
 * Supplies one square thumbnail per local file path to an AdapterView. getView reuses a recycled
 * ImageView or creates an 80dp center-cropped one, then has Universal Image Loader load the file
 * into it.
 */
package com.zaltarex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 横向图片条的适配器：每个本地图片路径一个正方形缩略图
 */
public class HorizontalScrollViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mImagePaths;

    public HorizontalScrollViewAdapter(Context context, List<String> imagePaths) {
        this.mContext = context;
        this.mImagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; with a count of 0, getItem and getView are not asked for
        // rows.
        return mImagePaths == null ? 0 : mImagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return mImagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 80dp converted to pixels, e.g. density 3.0 gives 240px on each side.
            int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.getInstance().displayImage("file://" + mImagePaths.get(position), imageView);
        return imageView;
    }
}
