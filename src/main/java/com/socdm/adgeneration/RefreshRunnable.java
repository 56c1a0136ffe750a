/*
 * Runs through the AdView's handler to re-enable rotation, resume refreshing and check for a
 * hidden WebView.
 */
package com.socdm.adgeneration;

class RefreshRunnable implements Runnable {

	private RefreshTask task;
	
	RefreshRunnable(RefreshTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
	    task.adView.rotationEnabled = true;
	    task.adView.resumeRefresh();
	    AdView.checkHiddenWebView(task.adView);
	}
}
