/*
 * Runs the periodic load check on the handler thread. A loadState other than 1 goes to
 * handleLoadFailure, and a successful first load gets one blank check.
 */
package com.socdm.adgeneration;

import android.util.Log;

class AdCheckRunnable implements Runnable{

	final AdCheckTimerTask timerTask;
	
	AdCheckRunnable(AdCheckTimerTask timerTask){
		 super();
		this.timerTask = timerTask;
	}		
	public void run() {
		Log.d("ADG", "adCheckTask");
		if (timerTask.adView.loadState != 1) {
			Log.i("ADG", "adStatus!=1");
			timerTask.adView.handleLoadFailure();
		}else{
			if (timerTask.adView.firstLoad) {
				// The flag is cleared before delivering, so later ticks skip the blank check.
				timerTask.adView.firstLoad = false;
				timerTask.adView.deliverResult(timerTask.adView.getCurrentWebView(), new AdCheckCallback(this));
			}
		}
	}
}
