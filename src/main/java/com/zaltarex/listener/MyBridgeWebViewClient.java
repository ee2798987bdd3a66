package com.zaltarex.listener;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * The bridge client of the H5 screens: when the page itself fails to load (a network error, or an HTTP
 * error status for the page), showErrorPage() lets the screen show its own local error page. Errors of
 * a page's images, scripts or other parts are ignored.
 */
public abstract class MyBridgeWebViewClient extends BridgeWebViewClient {

    public MyBridgeWebViewClient(BridgeWebView webView) {
        super(webView);
    }

    /** Shows the screen's error page in place of the page that failed. */
    public abstract void showErrorPage();

    // Called for the main page only (on newer systems, through the default onReceivedError with a request).
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        showErrorPage();
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (request.isForMainFrame()) {
            showErrorPage();
        }
    }
}
