/*
 * Drives the hidden payload WebView: once the page finishes it asks the page for its payload a
 * single time, and any load or SSL error ends processing.
 */
package com.socdm.adgeneration;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PayLoadWebViewClient extends WebViewClient {

	final PayLoadManager owner;

	public PayLoadWebViewClient(PayLoadManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// The evaluated flag, reset by makePayLoad, keeps later page-finished events from asking
		// again.
		if (!owner.evaluated) {
			owner.evaluated = true;
			// KitKat and later return the value through a callback, while older versions call the
			// bridge from a javascript: URL.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				owner.webView.evaluateJavascript("getPayLoad()", new PayLoadValueCallback(this));
			} else {
				owner.webView.loadUrl("javascript:Android.nativeCallBack(getPayLoad())");
			}
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		owner.listener.finishProcess();
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		owner.listener.finishProcess();
	}

}
