/*
 * Replacement for com.github.lzyzsd.jsbridge.DefaultHandler (jsbridge is not served): takes the page's
 * messages that name no registered handler (WebViewJavascriptBridge.send, or an unknown name) and answers
 * them with no data, so the page's callback still runs.
 */
package com.github.lzyzsd.jsbridge;

import android.util.Log;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        Log.d("BridgeWebView", "no handler for message: " + data);
        function.onCallBack(null);
    }
}
