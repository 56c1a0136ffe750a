/*
 * Builds a match-app banner as a plain ImageView on the shared activity, hands it to the cloud
 * client's Ad object through setMatchAppView, and adds it to the shared ad layout in place of any
 * earlier banner held in AppCCloudPlugin.sMatchAppBannerView.
 */
package net.dravivan.cloud.plugin.c2dx;

import android.widget.FrameLayout;
import android.widget.ImageView;

class AddMatchAppBannerTask implements Runnable {

    private final int horizontal;
    private final int vertical;

    AddMatchAppBannerTask(final int horizontal, final int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void run() {
        if (AppCCloudPlugin.appCCloud == null) {
            return;
        }

        AppCCloudPlugin.removeView(AppCCloudPlugin.sMatchAppBannerView);
        AppCCloudPlugin.sMatchAppBannerView = new ImageView(AppCCloudPlugin.sActivity);
        AppCCloudPlugin.appCCloud.Ad.setMatchAppView(AppCCloudPlugin.sMatchAppBannerView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gravity combines the converted horizontal and vertical values with a bitwise OR, so both
        // axes apply together on the wrap-content frame params.
        params.gravity = AppCCloudPlugin.cnvGravityHorizontal(horizontal) | AppCCloudPlugin.cnvGravityVertical(vertical);
        AppCCloudPlugin.sAdCLayout.addView(AppCCloudPlugin.sMatchAppBannerView, params);
    }
}
