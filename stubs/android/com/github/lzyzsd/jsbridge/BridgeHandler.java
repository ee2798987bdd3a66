/*
 * Replacement for com.github.lzyzsd.jsbridge.BridgeHandler (jsbridge is not served): native code that
 * answers one named call from the page; function carries the answer back to the page's callback.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
