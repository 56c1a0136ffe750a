/*
 * Runnable that builds AppCCloudPlugin.appCCloud from the stored activity, switches on the
 * features selected by bits of options, and starts it. The start callback stores its result in
 * sStartedFlg and counts down the latch whether start succeeded or failed.
 */
package net.dravivan.cloud.plugin.c2dx;

import java.util.concurrent.CountDownLatch;

import net.dravivan.cloud.sdk.ad;
import net.dravivan.cloud.sdk.ag;
import net.dravivan.cloud.sdk.v;

class AppCCloudStarter implements Runnable {
	private final int options;
	private final CountDownLatch latch;
	AppCCloudStarter(int options, CountDownLatch latch) {
		this.options = options;
		this.latch = latch;
	}
	@Override
	public void run() {
		AppCCloudPlugin.appCCloud = new v(AppCCloudPlugin.sActivity,
				new ag() {
			@Override
			public void onAppCCloudStarted(boolean started) {
				AppCCloudPlugin.sStartedFlg = started;
				latch.countDown();
			}
		});
		// Each feature has its own bit. For example, options 0x101 enables DATA and GAMERS, while
		// 0x10010 enables PUSH and REWARD.
		if ((options & 0x100) != 0)
			AppCCloudPlugin.appCCloud.on(ad.DATA);
		if ((options & 1) != 0)
			AppCCloudPlugin.appCCloud.on(ad.GAMERS);
		if ((options & 0x1000) != 0)
			AppCCloudPlugin.appCCloud.on(ad.PURCHASE);
		if ((options & 0x10) != 0)
			AppCCloudPlugin.appCCloud.on(ad.PUSH);
		if ((options & 0x10000) != 0)
			AppCCloudPlugin.appCCloud.on(ad.REWARD);
		// start comes last, so every chosen feature is switched on before starting.
		AppCCloudPlugin.appCCloud.start();
	}
}
