/*
 * Replacement for com.lzy.okhttputils.request.PutRequest (the library is not served): an HTTP PUT.
 */
package com.lzy.okhttputils.request;

public class PutRequest extends BodyRequest<PutRequest> {

    public PutRequest(String url) {
        super("PUT", url);
    }
}
