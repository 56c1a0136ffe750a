/*
 * Asks the cloud client's Ad object to show the rec interstitial, doing nothing before the client
 * exists.
 */
package net.dravivan.cloud.plugin.c2dx;

class CallRecInterstitialTask implements Runnable {

    @Override
    public void run() {
        if (AppCCloudPlugin.appCCloud == null) {
            return;
        }

        AppCCloudPlugin.appCCloud.Ad.callRecInterstitial();
    }
}
