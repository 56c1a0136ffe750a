/*
 * Replaces AppCCloudPlugin.sRecBannerView with a newly loaded rec banner and adds it to the shared
 * ad layout, doing nothing while no cloud client is set.
 */
package net.dravivan.cloud.plugin.c2dx;

import android.widget.FrameLayout;

class AddRecBannerTask implements Runnable {

    private final int vertical;

    AddRecBannerTask(final int vertical) {
        this.vertical = vertical;
    }

    @Override
    public void run() {
        if (AppCCloudPlugin.appCCloud == null) {
            return;
        }

        AppCCloudPlugin.removeView(AppCCloudPlugin.sRecBannerView);
        AppCCloudPlugin.sRecBannerView = AppCCloudPlugin.appCCloud.Ad.loadRecBannerView();
        // Unlike the other loaded views, gravity here goes into wrap-content FrameLayout params
        // rather than onto the view, and only the vertical axis is set.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, AppCCloudPlugin.cnvGravityVertical(vertical));
        AppCCloudPlugin.sAdCLayout.addView(AppCCloudPlugin.sRecBannerView, params);
    }
}
