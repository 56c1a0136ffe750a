/*
 * Calls callCutinFinish(true) on appCCloud's Ad member, skipped while appCCloud is null.
 */
package net.dravivan.cloud.plugin.c2dx;

class CutinFinisher implements Runnable {
	@Override
	public void run() {
		if (AppCCloudPlugin.appCCloud != null)
			AppCCloudPlugin.appCCloud.Ad.callCutinFinish(true);
	}
}
