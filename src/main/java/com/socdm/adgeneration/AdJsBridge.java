/*
 * Receives calls from script in the ad WebView and applies them to the owning AdView: a load
 * report marks it loaded, resets retries, notifies the listener and saves shared state, while
 * rotation requests and passthrough commands are handed to AdView.
 */
package com.socdm.adgeneration;

import android.webkit.JavascriptInterface;

class AdJsBridge {

    private AdView adView;
    
    AdJsBridge(AdView adView) {
        this.adView = adView;
    }

	@JavascriptInterface
	public void adLoaded() {
		adView.loadState = 1;  // AD LOADED.
		adView.retryCount = 0;
        if (adView.adListener != null) adView.adListener.onReceiveAd();

        if (!adView.firstLoad && adView.timeoutTimer != null) {
            adView.timeoutTimer.cancel();
            adView.timeoutTimer = null;
        }

        AdView.soParameters.save("http://d.adserver.example/adsv/v1");
        AdView.cookieStore.save("http://adc.adpartner.example");
	}

    @JavascriptInterface
	public void enableRotation(int interval) {
    	if (interval > 0) {
	        adView.scheduleRefresh(interval);
    	}
	}

	// passthrough commands for mad mraid. just pass the argument to native sdk.
    @JavascriptInterface
	public void processMadMraidCommand(String url) {
		// Drops the first eight characters of the URL, so any shorter string throws.
		String command = url.substring(8);
		AdView.processMraidCommand(adView, url, command);
	}
	
}
