/*
 * Gives page script a callback that hands the collected payload string to the UI thread through
 * the owning manager's activity.
 */
package com.socdm.adgeneration;

import android.webkit.JavascriptInterface;

class NativeCallbackBridge {
    
    final PayLoadManager owner;
    
    NativeCallbackBridge(PayLoadManager plm) {
        this.owner = plm;
    }

    @JavascriptInterface
    public void nativeCallBack(String payload) {
        owner.activity.runOnUiThread(new NativeCallbackTask(this, payload));
    }
    
}
