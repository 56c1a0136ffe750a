/*
 * A timer tick that moves the load check from the timer thread onto the view's handler.
 */
package com.socdm.adgeneration;

import java.util.TimerTask;

class AdCheckTimerTask extends TimerTask {
	
	final AdView adView;
	
	AdCheckTimerTask(AdView adView){
		super();
		this.adView = adView;
	}
	
	public void run() {
		adView.handler.post(new AdCheckRunnable(this));
		return;
	}
}
