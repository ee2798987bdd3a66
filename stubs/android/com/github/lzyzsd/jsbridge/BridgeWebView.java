/*
 * Replacement for com.github.lzyzsd.jsbridge.BridgeWebView (jsbridge is not served): a WebView with a
 * two-way call bridge between the page and the app.
 * Protocol: each message is a JSON object {handlerName, data, callbackId} for a call, or
 * {responseId, responseData} for the answer to a call. Page to app: the page script posts the JSON text to
 * the JavaScript interface "AndroidJsBridge" (method post). App to page: the app evaluates
 * WebViewJavascriptBridge._handleMessageFromNative(<message>). The page script is
 * assets/WebViewJavascriptBridge.js, injected when a page finishes loading (by BridgeWebViewClient); it
 * gives the page window.WebViewJavascriptBridge with callHandler, registerHandler, send and init, and fires
 * the document event "WebViewJavascriptBridgeReady".
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";
    private static final String JS_FILE = "WebViewJavascriptBridge.js";
    private static String bridgeScript;

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    /** Messages for the page held until the bridge script is in it; null once it is. */
    private List<String> waiting = new ArrayList<>();
    private long callbackCount;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageToApp(), "AndroidJsBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Receives the page's messages (on a WebView thread) and handles them on the main thread. */
    private class PageToApp {
        @JavascriptInterface
        public void post(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receive(json);
                }
            });
        }
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** The handler for page messages that name no registered handler. */
    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page's handler handlerName with data; its answer goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++callbackCount);
                callbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        toPage(message);
    }

    private void toPage(JSONObject message) {
        String json = message.toString().replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        if (waiting != null) {
            waiting.add(json);
        } else {
            evaluate("WebViewJavascriptBridge._handleMessageFromNative(" + json + ");");
        }
    }

    private void evaluate(String script) {
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    void onBridgePageStarted() {
        if (waiting == null) {
            waiting = new ArrayList<>();
        }
    }

    void injectBridge() {
        if (bridgeScript == null) {
            try {
                InputStream in = getContext().getAssets().open(JS_FILE);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                bridgeScript = out.toString("UTF-8");
            } catch (IOException e) {
                Log.e(TAG, "cannot read assets/" + JS_FILE, e);
                return;
            }
        }
        evaluate(bridgeScript);
        List<String> messages = waiting;
        waiting = null;
        if (messages != null) {
            for (String json : messages) {
                evaluate("WebViewJavascriptBridge._handleMessageFromNative(" + json + ");");
            }
        }
    }

    private static String text(JSONObject message, String key) {
        return message.isNull(key) ? null : String.valueOf(message.opt(key));
    }

    private void receive(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "bad message from page: " + json, e);
            return;
        }
        String responseId = text(message, "responseId");
        if (responseId != null) {
            CallBackFunction callBack = callbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(text(message, "responseData"));
            }
            return;
        }
        final String callbackId = text(message, "callbackId");
        CallBackFunction reply = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return; // the page asked for no answer
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                toPage(response);
            }
        };
        String handlerName = text(message, "handlerName");
        BridgeHandler handler = handlerName != null ? handlers.get(handlerName) : null;
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(text(message, "data"), reply);
        }
    }
}
