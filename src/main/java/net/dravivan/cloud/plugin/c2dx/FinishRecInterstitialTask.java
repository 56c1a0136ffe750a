/*
 * Tells the cloud client's Ad object to finish the rec interstitial; skipped while no client
 * exists.
 */
package net.dravivan.cloud.plugin.c2dx;

class FinishRecInterstitialTask implements Runnable {

    @Override
    public void run() {
        if (AppCCloudPlugin.appCCloud == null) {
            return;
        }

        AppCCloudPlugin.appCCloud.Ad.callRecInterstitialFinish();
    }
}
