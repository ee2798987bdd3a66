/*
 * Stand-in for com.alipay.sdk.app.PayTask (Alipay payment is not rebuilt): every payment answers
 * "unpaid": resultStatus 6001 (the user did not pay), no result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Alipay is not available in this build: not paid");
        return result;
    }
}
