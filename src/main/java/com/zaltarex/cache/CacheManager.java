package com.zaltarex.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Static cache of Serializable objects, one file per key in the app's files directory. A file's
 * age is its last-modified time, compared with Constants.wifi_cache_time on Wi-Fi and
 * Constants.other_cache_time on other networks (as CacheDbManager does for its table).
 */
public class CacheManager {

    private static final String TAG = "CacheManager";
    private static final String DIR = "object_cache";

    /**
     * Saves the object (null is allowed and marks the key as fetched) under the key.
     */
    public static boolean saveObject(Context context, Serializable ser, String key) {
        File file = fileOf(context, key);
        if (file == null) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(ser);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "saveObject " + key + ": " + e.getMessage());
            file.delete();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Reads the object saved under the key, or null when there is none or it cannot be read.
     */
    public static Serializable readObject(Context context, String key) {
        File file = fileOf(context, key);
        if (file == null || !file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            Log.e(TAG, "readObject " + key + ": " + e.getMessage());
            // An unreadable entry (for example from an older class version) is dropped.
            file.delete();
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean isExistDataCache(Context context, String key) {
        File file = fileOf(context, key);
        return file != null && file.exists();
    }

    /**
     * True when the entry is missing or older than the cache age for the current network.
     */
    public static boolean isCacheDataFailure(Context context, String key) {
        File file = fileOf(context, key);
        if (file == null || !file.exists()) {
            return true;
        }
        long age = System.currentTimeMillis() - file.lastModified();
        long limit = isWifi(context) ? Constants.wifi_cache_time : Constants.other_cache_time;
        return age > limit;
    }

    private static File fileOf(Context context, String key) {
        Context ctx = context != null ? context : DataManager.context;
        if (ctx == null || key == null) {
            return null;
        }
        File dir = new File(ctx.getFilesDir(), DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Keys may hold characters that are not allowed in file names.
        return new File(dir, key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    private static boolean isWifi(Context context) {
        Context ctx = context != null ? context : DataManager.context;
        if (ctx == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
