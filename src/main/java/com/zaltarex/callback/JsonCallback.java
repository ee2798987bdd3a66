package com.zaltarex.callback;

import com.google.gson.Gson;
import com.lzy.okhttputils.callback.AbsCallback;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Callback for the app's JSON API: the response body is parsed with Gson into the class or type
 * given. An empty body (HTTP 204) gives null.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private final Type type;

    public JsonCallback(Class<T> clazz) {
        this.type = clazz;
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        String json = body != null ? body.string() : "";
        return new Gson().fromJson(json, type);
    }
}
