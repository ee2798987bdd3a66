/*
 * Replacement for com.lzy.okhttputils.request.DeleteRequest (the library is not served): an HTTP DELETE.
 */
package com.lzy.okhttputils.request;

public class DeleteRequest extends BodyRequest<DeleteRequest> {

    public DeleteRequest(String url) {
        super("DELETE", url);
    }
}
