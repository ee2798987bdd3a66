/*
 * Replacement for cn.finalteam.galleryfinal.ImageLoader (galleryfinal is not served): how the picker would
 * draw pictures. The app implements it over universal-image-loader (com.zaltarex.loader.UILImageLoader).
 * This stand-in picks through the system's own screens, which draw their own thumbnails, so it does not
 * call these itself.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {

    /** Shows the picture at path (a local file path) in imageView, at about width x height pixels. */
    void displayImage(Context context, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
