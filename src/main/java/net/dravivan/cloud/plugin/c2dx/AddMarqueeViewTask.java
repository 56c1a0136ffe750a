/*
 * Swaps in a fresh marquee ad view: when the cloud client exists it removes the current
 * AppCCloudPlugin.sMarqueeView, loads a new one in the given text color, applies the vertical
 * gravity and adds it to the shared ad layout.
 */
package net.dravivan.cloud.plugin.c2dx;

class AddMarqueeViewTask implements Runnable {

    private final String textColor;
    private final int vertical;

    AddMarqueeViewTask(final String textColor, final int vertical) {
        this.textColor = textColor;
        this.vertical = vertical;
    }

    @Override
    public void run() {
        if (AppCCloudPlugin.appCCloud == null) {
            return;
        }

        AppCCloudPlugin.removeView(AppCCloudPlugin.sMarqueeView);
        AppCCloudPlugin.sMarqueeView = AppCCloudPlugin.appCCloud.Ad.loadMarqueeView(textColor);
        AppCCloudPlugin.sMarqueeView.setGravity(AppCCloudPlugin.cnvGravityVertical(vertical));
        AppCCloudPlugin.sAdCLayout.addView(AppCCloudPlugin.sMarqueeView);
    }
}
