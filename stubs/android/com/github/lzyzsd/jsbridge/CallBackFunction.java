/*
 * Replacement for com.github.lzyzsd.jsbridge.CallBackFunction (jsbridge is not served): receives the answer
 * to one call across the page/app bridge.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
