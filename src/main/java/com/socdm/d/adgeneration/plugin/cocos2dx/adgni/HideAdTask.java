package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

import android.view.View;

/**
 * Sets the AdView to INVISIBLE without stopping it, so it still takes its layout space.
 */
class HideAdTask implements java.lang.Runnable {
	private ADGNICocos2dx owner;

	HideAdTask(ADGNICocos2dx owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.adView.setVisibility(View.INVISIBLE);
	}
}
