/*
 * Detaches the current marquee view and clears its image, then drops the static reference.
 */
package net.dravivan.cloud.plugin.c2dx;

class MarqueeViewRemover implements Runnable {
	@Override
	public void run() {
		AppCCloudPlugin.removeView(AppCCloudPlugin.sMarqueeView);
		AppCCloudPlugin.clearImage(AppCCloudPlugin.sMarqueeView);
		// Cleared last, because both calls above still need the reference.
		AppCCloudPlugin.sMarqueeView = null;
	}
}
