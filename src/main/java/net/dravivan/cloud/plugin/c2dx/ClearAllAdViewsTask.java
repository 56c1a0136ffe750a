/*
 * Empties the shared ad layout in one call, then runs clearImage on each of the five stored ad
 * views and nulls every field, so the next add task starts with no earlier view.
 */
package net.dravivan.cloud.plugin.c2dx;

class ClearAllAdViewsTask implements Runnable {

    @Override
    public void run() {
        if (AppCCloudPlugin.appCCloud == null) {
            return;
        }
        AppCCloudPlugin.sAdCLayout.removeAllViews();
        AppCCloudPlugin.clearImage(AppCCloudPlugin.sSimpleView);
        AppCCloudPlugin.clearImage(AppCCloudPlugin.sMarqueeView);
        AppCCloudPlugin.clearImage(AppCCloudPlugin.sMoveIconView);
        AppCCloudPlugin.clearImage(AppCCloudPlugin.sMatchAppBannerView);
        AppCCloudPlugin.clearImage(AppCCloudPlugin.sRecBannerView);
        // Fields are nulled only after clearImage, which still needs each old reference.
        AppCCloudPlugin.sSimpleView = null;
        AppCCloudPlugin.sMarqueeView = null;
        AppCCloudPlugin.sMoveIconView = null;
        AppCCloudPlugin.sMatchAppBannerView = null;
        AppCCloudPlugin.sRecBannerView = null;
    }
}
