/*
 * Initializes the cutin on appCCloud's Ad member once appCCloud has been created.
 */
package net.dravivan.cloud.plugin.c2dx;

class CutinInitializer implements Runnable {
	@Override
	public void run() {
		if (AppCCloudPlugin.appCCloud != null)
			AppCCloudPlugin.appCCloud.Ad.initCutin();
	}
}
