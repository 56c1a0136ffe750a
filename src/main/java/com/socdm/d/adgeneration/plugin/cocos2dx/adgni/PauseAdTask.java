package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

/**
 * Calls stop on the AdView without hiding it, and ResumeAdTask restarts it.
 */
class PauseAdTask implements java.lang.Runnable {
	private ADGNICocos2dx owner;

	PauseAdTask(ADGNICocos2dx owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.adView.stop();
	}
}
