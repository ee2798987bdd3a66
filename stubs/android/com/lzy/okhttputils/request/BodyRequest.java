/*
 * Part of the replacement for com.lzy.okhttputils (not served): the common base of the requests
 * that carry a body (POST, PUT, DELETE); upJson sets a JSON body, otherwise the body is empty.
 */
package com.lzy.okhttputils.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BodyRequest<R extends BodyRequest<R>> extends BaseRequest<R> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String method;
    private String json;

    protected BodyRequest(String method, String url) {
        super(url);
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    @Override
    protected void setMethod(Request.Builder builder) {
        RequestBody body = json != null ? RequestBody.create(JSON, json) : RequestBody.create(null, new byte[0]);
        builder.method(method, body);
    }
}
