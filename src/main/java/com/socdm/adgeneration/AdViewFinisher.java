/*
 * A callback that, once an earlier step finishes, has the view load its payload into the given
 * WebView.
 */
package com.socdm.adgeneration;

import android.webkit.WebView;

class AdViewFinisher implements ProcessFinishListener {
	private AdView adView;
	private WebView webView;

	AdViewFinisher(AdView adView, WebView webView) {
		this.adView = adView;
		this.webView = webView;
	}

	public void finishProcess() {
		adView.loadWithPayload(webView);
		return;
	}
}
