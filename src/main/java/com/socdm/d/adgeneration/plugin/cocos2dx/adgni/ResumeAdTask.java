package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

/**
 * Calls start on the AdView, which undoes PauseAdTask. Visibility is not changed.
 */
class ResumeAdTask implements java.lang.Runnable {
	private ADGNICocos2dx owner;

	ResumeAdTask(ADGNICocos2dx owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.adView.start();
	}
}
