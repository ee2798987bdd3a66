/*
 * Replacement for cn.finalteam.galleryfinal.GalleryFinal (galleryfinal is not served): picking pictures from
 * the gallery or taking one with the camera, through Android's own screens (ACTION_GET_CONTENT,
 * MediaStore.ACTION_IMAGE_CAPTURE) started by the invisible PickPhotoActivity, which hands the result to
 * the callback as local file paths. init(CoreConfig) must come first; it names the screen that picks.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig coreConfig;
    private static int pendingRequestCode;
    private static OnHanlderResultCallback pendingCallback;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /** Picks at most maxSize pictures, whatever was chosen before. */
    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        open(requestCode, maxSize, maxSize, false, callback);
    }

    /** Picks new pictures, as many as the config's maximum leaves room for beside its chosen ones. */
    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config.getMaxSize() - config.getSelected().size(), config.getMaxSize(), false, callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        open(requestCode, 1, 1, true, callback);
    }

    /** Takes one picture, if the config's maximum leaves room beside its chosen ones. */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, Math.min(1, config.getMaxSize() - config.getSelected().size()), config.getMaxSize(), true, callback);
    }

    private static void open(int requestCode, int limit, int maxSize, boolean camera, OnHanlderResultCallback callback) {
        if (coreConfig == null) {
            callback.onHanlderFailure(requestCode, "GalleryFinal未初始化");
            return;
        }
        if (limit <= 0) {
            callback.onHanlderFailure(requestCode, "最多只能选择" + maxSize + "张图片");
            return;
        }
        pendingRequestCode = requestCode;
        pendingCallback = callback;
        Context context = coreConfig.getContext();
        Intent intent = new Intent(context, PickPhotoActivity.class)
                .putExtra(PickPhotoActivity.EXTRA_LIMIT, limit)
                .putExtra(PickPhotoActivity.EXTRA_CAMERA, camera);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Called by PickPhotoActivity once: photos on success, an error message on failure, both null when cancelled. */
    static void deliver(List<PhotoInfo> photos, String error) {
        OnHanlderResultCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback == null) {
            return;
        }
        if (photos != null) {
            callback.onHanlderSuccess(pendingRequestCode, photos);
        } else if (error != null) {
            callback.onHanlderFailure(pendingRequestCode, error);
        }
    }
}
