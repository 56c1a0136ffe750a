/*
 * Runs on the handler's thread, creating the slot not currently shown if needed, then loading it
 * hidden.
 */
package com.socdm.adgeneration;

class PreloadRunnable implements Runnable {

	private PreloadTask task;

	PreloadRunnable(PreloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// 0 gives 1; any other index gives 0.
		int nextIndex = task.adView.currentIndex == 0 ? 1 : 0;
		if (task.adView.webViews[nextIndex] == null) {
			task.adView.setupWebView(false);
		}
		AdView.loadHiddenWebView(task.adView);
	}
}
