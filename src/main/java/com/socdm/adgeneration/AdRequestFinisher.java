/*
 * Once ID lookup is done, loads the ad server URL plus the view's request string into the WebView.
 * Without Play services and with no middleware, it only logs a warning. A NullPointerException
 * drops the request.
 */
package com.socdm.adgeneration;

import android.webkit.WebView;

class AdRequestFinisher implements PayLoadListener {
	private AdView adView;
	private WebView adWebView;
	
	AdRequestFinisher(AdView adView,WebView webView) {
		this.adView = adView;
		this.adWebView = webView;
	}

	public void finishProcess() {		
		try {
			if (!(AdIdUtils.getGooglePSSet()) && adView.middleware == Middleware.none) {
				AdLog.w("ADG",
						"Please get the Google Play services SDK to show ads");
				return;
			}
			
			String adUrl = "http://d.adserver.example/adsv/v1";
			adUrl += adView.buildAdRequestUrl(adView.context);

			adWebView.loadUrl(adUrl);
			
		} catch (NullPointerException e) {
			return;
		}
		return;
	}
}
