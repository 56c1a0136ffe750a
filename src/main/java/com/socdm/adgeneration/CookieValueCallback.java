package com.socdm.adgeneration;

import android.webkit.ValueCallback;

class CookieValueCallback implements ValueCallback {
    private PayLoadWebViewClient owner;

    CookieValueCallback(PayLoadWebViewClient webViewClient) {
        this.owner = webViewClient;
    }

    @Override
    public void onReceiveValue(Object value) {
        onReceiveValue((String) value);
    }

    public void onReceiveValue(String cookies) {
        // Strips the quotes around a JavaScript string result.
        if (cookies != null && cookies.length() > 0 && cookies.substring(0, 1).equals("\"") && cookies.substring(cookies.length() - 1, cookies.length()).equals("\"")) {
            cookies = cookies.substring(1, cookies.length() - 1);
        }
        new NativeCallbackBridge(this.owner.owner).nativeCallBack(cookies);
    }
}
