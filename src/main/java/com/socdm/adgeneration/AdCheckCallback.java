/*
 * Reacts to the first-load blank check. A shown ad needs nothing, while a blank ad makes the view
 * call adRotateStop and then scheduleRotation with earlyRefreshMs.
 */
package com.socdm.adgeneration;

class AdCheckCallback implements AdCheckListener{
	
	private AdCheckRunnable checkTask;
	
	AdCheckCallback(AdCheckRunnable task){
		this.checkTask = task;
	}
	
	@Override
	public void isAd() {
		// 初回ロード直後に広告が出ることがわかったら何もしないでいい
	}

	@Override
	public void noAd() {
		checkTask.timerTask.adView.adRotateStop();
		checkTask.timerTask.adView.scheduleRotation(checkTask.timerTask.adView.earlyRefreshMs);
	}
}
