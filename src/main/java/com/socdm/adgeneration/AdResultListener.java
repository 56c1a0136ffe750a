/*
 * Acts on the blank check. A shown ad, or any load state other than 1, swaps the WebViews. A blank
 * loaded ad calls adRotateStop and reschedules early only when refreshInterval is above 0.
 */
package com.socdm.adgeneration;

class AdResultListener implements AdCheckListener {

	private AdView adView;
	
	@Override
	public void isAd() {		
		AdView.switchWebViews(adView);
	}

	AdResultListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void noAd() {
		if (adView.loadState != 1) {
			AdView.switchWebViews(adView);		
		}else{			
			adView.adRotateStop();
			if (adView.refreshInterval > 0) {
				adView.scheduleRotation(adView.earlyRefreshMs);
			}
		}
	}

}
