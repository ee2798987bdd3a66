package com.zaltarex.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks photos before they are shown or uploaded: the picture is decoded at a reduced size
 * (longest side at most MAX_SIDE pixels) and written again as a JPEG of QUALITY.
 */
public class SiliCompressor {

    private static final String TAG = "SiliCompressor";
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    /**
     * Writes a compressed copy of the picture into the app's cache and returns its path. When
     * the picture cannot be read or written, the original path is returned so the caller can go
     * on with it.
     */
    public String compress(String imagePath) {
        FileOutputStream out = null;
        Bitmap bitmap = null;
        try {
            bitmap = getCompressBitmap(imagePath);
            if (bitmap == null) {
                return imagePath;
            }
            File dir = new File(context.getCacheDir(), "compressed");
            if (!dir.exists() && !dir.mkdirs()) {
                return imagePath;
            }
            File target = File.createTempFile("IMG_", ".jpg", dir);
            out = new FileOutputStream(target);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                return imagePath;
            }
            return target.getPath();
        } catch (IOException e) {
            Log.e(TAG, "compress: " + e.getMessage());
            return imagePath;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Decodes the picture at a reduced size, or returns null when it is not a picture.
     */
    public Bitmap getCompressBitmap(String path) throws IOException {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        int longest = Math.max(decoded.getWidth(), decoded.getHeight());
        if (longest <= MAX_SIDE) {
            return decoded;
        }
        float scale = (float) MAX_SIDE / longest;
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, Math.round(decoded.getWidth() * scale),
                Math.round(decoded.getHeight() * scale), true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }
}
