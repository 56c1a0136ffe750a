/*
 * Ends the ad on the UI thread by hiding the AdView, stopping it and clearing its listener. The
 * view and container stay attached to the activity.
 */
package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

import android.view.View;

class FinishAdTask implements java.lang.Runnable {
	private ADGNICocos2dx owner;

	FinishAdTask(ADGNICocos2dx owner) {
		this.owner = owner;
	}

	public void run() {
		// 広告フレームを非表示
		this.owner.adView.setVisibility(View.INVISIBLE);
		//  配信&表示の停止
		this.owner.adView.stop();
		//  Listenerの解除
		this.owner.adView.setAdListener(null);
	}
}
