/*
 * Replacement for com.lzy.okhttputils.request.BaseRequest (the library is not served): URL, headers
 * and tag of one request, and execute() which runs it on okhttp3 and delivers the callback on the
 * main thread: onBefore, then onSuccess (2xx, body parsed by the callback) or onError, then onAfter.
 * onError gets a null response when no answer came (network down) and the response for a non-2xx
 * status or a body that could not be read; the exception is never null and always has a message.
 */
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final Headers.Builder headers = new Headers.Builder();
    protected Object tag;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** Sets the HTTP method (and body) on the builder. */
    protected abstract void setMethod(Request.Builder builder);

    public <T> void execute(final AbsCallback<T> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(BaseRequest.this);
            }
        });
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url).headers(headers.build()).tag(tag);
            setMethod(builder);
            request = builder.build();
        } catch (RuntimeException e) {
            deliverError(callback, null, null, e);
            return;
        }
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, call, response, new IOException(
                                "HTTP " + response.code() + " " + response.message() + " for " + url));
                        return;
                    }
                    T data = callback.parseNetworkResponse(response);
                    deliverSuccess(callback, call, response, data);
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverSuccess(final AbsCallback<T> callback, final Call call,
                                           final Response response, final T data) {
        OkHttpUtils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data, call, response);
                callback.onAfter(data, null);
            }
        });
    }

    private static <T> void deliverError(final AbsCallback<T> callback, final Call call,
                                         final Response response, Exception e) {
        final Exception error = e.getMessage() != null ? e : new IOException(e.toString(), e);
        OkHttpUtils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, error);
                callback.onAfter(null, error);
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            OkHttpUtils.getDelivery().post(r);
        }
    }
}
