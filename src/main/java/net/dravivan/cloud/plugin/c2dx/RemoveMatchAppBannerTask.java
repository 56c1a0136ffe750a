/*
 * Takes the match-app banner off the shared layout, passes it to clearImage and drops the field so
 * a later add starts fresh.
 */
package net.dravivan.cloud.plugin.c2dx;

class RemoveMatchAppBannerTask implements Runnable {

    @Override
    public void run() {
        if (AppCCloudPlugin.appCCloud == null) {
            return;
        }

        AppCCloudPlugin.removeView(AppCCloudPlugin.sMatchAppBannerView);
        AppCCloudPlugin.clearImage(AppCCloudPlugin.sMatchAppBannerView);
        AppCCloudPlugin.sMatchAppBannerView = null;
    }
}
