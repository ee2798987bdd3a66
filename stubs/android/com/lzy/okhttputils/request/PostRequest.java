/*
 * Replacement for com.lzy.okhttputils.request.PostRequest (the library is not served): an HTTP POST.
 */
package com.lzy.okhttputils.request;

public class PostRequest extends BodyRequest<PostRequest> {

    public PostRequest(String url) {
        super("POST", url);
    }
}
