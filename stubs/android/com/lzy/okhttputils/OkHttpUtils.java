/*
 * Replacement for com.lzy.okhttputils.OkHttpUtils (the library is not served): the entry point that
 * makes request builders. HTTP goes through okhttp3; callbacks are delivered on the main thread.
 * The Application calls OkHttpUtils.init(this) once: FileCallback() without a folder saves into the
 * app's own download folder, found through that context.
 */
package com.lzy.okhttputils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.request.DeleteRequest;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;
import com.lzy.okhttputils.request.PutRequest;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static Context context;
    private static OkHttpClient client;
    private static Handler delivery;

    public static void init(Application app) {
        context = app.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("OkHttpUtils.init(Application) has not been called");
        }
        return context;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Main-thread handler that callbacks are posted to. */
    public static synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }
}
