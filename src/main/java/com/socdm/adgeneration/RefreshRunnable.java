package com.socdm.adgeneration;

class RefreshRunnable implements Runnable {

	private RefreshTask task;
	
	RefreshRunnable(RefreshTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
	    AdView.access$3100(task.adView, true);
	    task.adView.resumeRefresh();
	    AdView.access$5500(task.adView);
	}
}
