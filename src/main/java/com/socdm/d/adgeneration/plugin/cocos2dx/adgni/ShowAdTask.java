package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

import android.view.View;

/**
 * Sets the AdView to VISIBLE, which undoes HideAdTask. It does not restart a stopped view.
 */
class ShowAdTask implements java.lang.Runnable {
	private ADGNICocos2dx owner;

	ShowAdTask(ADGNICocos2dx owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.adView.setVisibility(View.VISIBLE);
	}
}
