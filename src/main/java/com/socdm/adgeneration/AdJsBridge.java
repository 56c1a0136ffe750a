package com.socdm.adgeneration;

import android.webkit.JavascriptInterface;

class AdJsBridge {

    private AdView adView;
    
    private AdJsBridge(AdView adView) {
        this.adView = adView;
    }

    AdJsBridge(AdView adView, byte b) {
        this(adView);
    }
	
	@JavascriptInterface
	public void adLoaded() {
		adView.loadState = 1;  // AD LOADED.
		adView.retryCount = 0;
        if (adView.adListener != null) adView.adListener.onReceiveAd();

        if (!adView.firstLoad && adView.timeoutTimer != null) {
            adView.timeoutTimer.cancel();
            AdView.access$1700(adView, null);
        }

        AdView.adIdLoader.save("http://d.adserver.example/adsv/v1");
        AdView.cookieStore.save("http://adc.adpartner.example");
	}

    @JavascriptInterface
	public void enableRotation(int interval) {
    	if (interval > 0) {
	        AdView.access$3300(adView, interval);
    	}
	}

	// passthrough commands for mad mraid. just pass the argument to native sdk.
    @JavascriptInterface
	public void processMadMraidCommand(String command) {
		String argument = command.substring(8);
		AdView.access$2400(adView, command, argument, null);
	}
	
}
