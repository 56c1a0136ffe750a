/*
 * Waits off the UI thread for the prefs script, polling every 100 ms up to 30 times, about three
 * seconds, then posts rendering to the UI thread whether or not it arrived.
 */
package com.socdm.adgeneration;

class PayLoadWaiter implements Runnable {
	
	final PayLoadManager owner;
	final PayLoadListener listener;

	PayLoadWaiter(PayLoadManager owner, PayLoadListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		// wait for loading prefs.js.
		for (int it = 0; it < 30; ++it) {
			try {
				if (!owner.canGetPayLoad()) Thread.sleep(100);
				else break;
			} catch (InterruptedException e) {
				break;
			}
		}
		
		owner.activity.runOnUiThread(new PayLoadRenderer(this));
	}
}
