package com.socdm.adgeneration;

import android.webkit.WebView;

class AdRequestFinisher implements PayLoadListener {
	private AdView paramHandler;
	private WebView adWebView;
	
	AdRequestFinisher(AdView handler,WebView webView) {
		this.paramHandler = handler;
		this.adWebView = webView;
	}

	public void finishProcess() {		
		try {
			if (!(AdIdUtils.getGooglePSSet()) && paramHandler.middleware == Middleware.none) {
				AdLog.w("ADG",
						"Please get the Google Play services SDK to show ads");
				return;
			}
			
			String adUrl = "http://d.adserver.example/adsv/v1";
			adUrl += paramHandler.buildAdRequestUrl(paramHandler.context);

			adWebView.loadUrl(adUrl);
			
		} catch (NullPointerException e) {
			return;
		}
		return;
	}
}
