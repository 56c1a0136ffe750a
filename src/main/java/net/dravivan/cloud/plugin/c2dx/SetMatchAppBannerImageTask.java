/*
 * Puts a bitmap into the existing match-app banner ImageView, wrapped as a BitmapDrawable built
 * with the activity's resources.
 */
package net.dravivan.cloud.plugin.c2dx;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class SetMatchAppBannerImageTask implements Runnable {
    private final Bitmap banner;

    SetMatchAppBannerImageTask(final Bitmap banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        // A missing client or bitmap returns early, and any exception, including one from an unset
        // banner view, is swallowed, so the call fails silently.
        try {
            if (AppCCloudPlugin.appCCloud == null || banner == null) {
                return;
            }
            AppCCloudPlugin.sMatchAppBannerView.setImageDrawable(new BitmapDrawable(AppCCloudPlugin.sActivity.getResources(), banner));
        } catch (Exception e) {
            // ignore
        }
    }
}
