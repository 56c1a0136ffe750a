package com.socdm.adgeneration;

import android.webkit.JavascriptInterface;

class NativeCallbackBridge {
    
    final PayLoadManager owner;
    
    private NativeCallbackBridge(PayLoadManager plm) {
        this.owner = plm;
    }

    NativeCallbackBridge(PayLoadManager plm, byte b) {
        this(plm);
    }
    
    @JavascriptInterface
    public void nativeCallBack(String payload) {
        owner.activity.runOnUiThread(new NativeCallbackTask(this, payload));
    }
    
}
