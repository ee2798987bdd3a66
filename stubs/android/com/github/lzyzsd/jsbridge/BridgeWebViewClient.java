/*
 * Replacement for com.github.lzyzsd.jsbridge.BridgeWebViewClient (jsbridge is not served): the WebViewClient
 * of a BridgeWebView. When a page starts loading, calls to the page wait; when it has finished, the bridge
 * script is injected and the waiting calls go through. Subclasses that override these must call super.
 */
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.onBridgePageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }
}
