/*
 * Starts the cutin through appCCloud's Ad member, doing nothing while appCCloud is null.
 */
package net.dravivan.cloud.plugin.c2dx;

class CutinCaller implements Runnable {
	@Override
	public void run() {
		if (AppCCloudPlugin.appCCloud != null)
			AppCCloudPlugin.appCCloud.Ad.callCutin();
	}
}
