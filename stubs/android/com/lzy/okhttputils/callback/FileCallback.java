/*
 * Replacement for com.lzy.okhttputils.callback.FileCallback (the library is not served): saves the
 * response body to destDir/destFileName (by default the app's download folder and the last part of
 * the URL), reporting downloadProgress on the main thread; a failed download leaves no partial file.
 */
package com.lzy.okhttputils.callback;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;

import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String destDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destDir, String destFileName) {
        this.destDir = destDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        File dir = destDir != null ? new File(destDir) : defaultDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create folder " + dir);
        }
        File file = new File(dir, destFileName != null ? destFileName : fileNameOf(response));
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty response for " + response.request().url());
        }
        long total = body.contentLength();
        long current = 0;
        long lastTime = SystemClock.elapsedRealtime();
        long lastSize = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = SystemClock.elapsedRealtime();
                if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                    postProgress(current, total, (current - lastSize) * 1000 / (now - lastTime));
                    lastTime = now;
                    lastSize = current;
                }
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
            throw e;
        }
        long elapsed = Math.max(1, SystemClock.elapsedRealtime() - lastTime);
        postProgress(current, total > 0 ? total : current, (current - lastSize) * 1000 / elapsed);
        return file;
    }

    private void postProgress(final long current, final long total, final long speed) {
        final float progress = total > 0 ? (float) current / total : 0f;
        OkHttpUtils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }

    /**
     * Without a folder given, this stub saves into the app's own external download folder, or one
     * under internal files when that is unavailable. The library saves into a download folder at
     * the root of external storage instead.
     */
    private static File defaultDir() {
        Context context = OkHttpUtils.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
    }

    private static String fileNameOf(Response response) {
        List<String> segments = response.request().url().pathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (!segments.get(i).isEmpty()) {
                return segments.get(i);
            }
        }
        return response.request().url().host();
    }
}
