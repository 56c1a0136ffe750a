/*
 * Runs on the Timer thread and only posts the refresh to IconManager's Handler.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import java.util.TimerTask;

class IconRefreshTask extends TimerTask {
	final IconManager iconManager;

	IconRefreshTask(IconManager iconManager) {
		super();
		this.iconManager = iconManager;
	}

	 @Override
	 public void run() {
		 iconManager.mHandler.post(new IconRefreshRunnable(this));
	 }
}
