/*
 * Stand-in for com.umeng.socialize.media.UMImage (Umeng share is not rebuilt): the image to share,
 * from a drawable id, a bitmap or a URL.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final String source;

    public UMImage(Context context, int resId) {
        source = "drawable " + resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = "bitmap " + (bitmap != null ? bitmap.getWidth() + "x" + bitmap.getHeight() : null);
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    @Override
    public String toString() {
        return "image " + source;
    }
}
