/*
 * Removes and clears the stored rec banner, then nulls the field; it does not consult appCCloud.
 */
package net.dravivan.cloud.plugin.c2dx;

class RemoveRecBannerTask implements Runnable {

    @Override
    public void run() {
        AppCCloudPlugin.removeView(AppCCloudPlugin.sRecBannerView);
        AppCCloudPlugin.clearImage(AppCCloudPlugin.sRecBannerView);
        AppCCloudPlugin.sRecBannerView = null;
    }
}
