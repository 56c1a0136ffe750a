/*
 * Acts on an ad-check result: with an ad and a positive refresh interval it schedules a refresh,
 * and in every other case it loads the current ad.
 */
package com.socdm.adgeneration;

class AdResultDispatcher implements AdCheckListener {

	private AdView adView;
	
	AdResultDispatcher(AdView adView) {
		this.adView = adView;
	}
	
	@Override
	public void isAd() {
		if (adView.refreshInterval > 0) {
			adView.scheduleRefresh(adView.refreshInterval);
		} else {
			adView.loadCurrent();
		}
	}

	@Override
	public void noAd() {
		adView.loadCurrent();
	}

}
