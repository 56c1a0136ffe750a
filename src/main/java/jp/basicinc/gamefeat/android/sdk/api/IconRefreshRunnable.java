/*
 * Runs on IconManager's Handler thread to fetch new icon JSON when the refresh timer fires.
 */
package jp.basicinc.gamefeat.android.sdk.api;

class IconRefreshRunnable  implements Runnable {
	final IconRefreshTask task;

	IconRefreshRunnable(IconRefreshTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.iconManager.getIconAdsJson();		
	}
}
