/*
 * Receives a value through WebView's ValueCallback and strips one pair of surrounding double
 * quotes. It then hands the payload to a new NativeCallbackBridge built from the owning client's
 * owner.
 */
package com.socdm.adgeneration;

import android.webkit.ValueCallback;

class PayLoadValueCallback implements ValueCallback {
    private PayLoadWebViewClient owner;

    PayLoadValueCallback(PayLoadWebViewClient webViewClient) {
        this.owner = webViewClient;
    }

    @Override
    public void onReceiveValue(Object value) {
        onReceiveValue((String) value);
    }

    public void onReceiveValue(String payload) {
        // Strips the quotes around a JavaScript string result.
        if (payload != null && payload.length() > 0 && payload.substring(0, 1).equals("\"") && payload.substring(payload.length() - 1, payload.length()).equals("\"")) {
            payload = payload.substring(1, payload.length() - 1);
        }
        new NativeCallbackBridge(this.owner.owner).nativeCallBack(payload);
    }
}
