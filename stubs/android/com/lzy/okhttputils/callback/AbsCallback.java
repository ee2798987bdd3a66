/*
 * Replacement for com.lzy.okhttputils.callback.AbsCallback (the library is not served): the callback
 * base. parseNetworkResponse runs on the network thread; every other method runs on the main thread,
 * in the order onBefore, onSuccess or onError, onAfter (downloadProgress during a file download).
 */
package com.lzy.okhttputils.callback;

import android.util.Log;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Turns a 2xx response into the result handed to onSuccess. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onBefore(BaseRequest<?> request) {
    }

    /** response is null when no answer came; e is never null. */
    public void onError(Call call, Response response, Exception e) {
        Log.w("OkHttpUtils", "request failed: " + e.getMessage());
    }

    public void onAfter(T t, Exception e) {
    }

    /** progress is 0..1, networkSpeed in bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
