/*
 * Replaces the shared move-icon ad view with one loaded in the given skin and text colors, sets
 * its gravity on both axes and adds it to the ad layout.
 */
package net.dravivan.cloud.plugin.c2dx;

class AddMoveIconViewTask implements Runnable {

    private final String skinColor;
    private final String textColor;
    private final int horizontal;
    private final int vertical;

    AddMoveIconViewTask(final String skinColor, final String textColor, final int horizontal, final int vertical) {
        this.skinColor = skinColor;
        this.textColor = textColor;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void run() {
        if (AppCCloudPlugin.appCCloud == null) {
            return;
        }

        AppCCloudPlugin.removeView(AppCCloudPlugin.sMoveIconView);
        AppCCloudPlugin.sMoveIconView = AppCCloudPlugin.appCCloud.Ad.loadMoveIconView(skinColor, textColor);
        AppCCloudPlugin.sMoveIconView.setGravity(AppCCloudPlugin.cnvGravityHorizontal(horizontal) | AppCCloudPlugin.cnvGravityVertical(vertical));
        AppCCloudPlugin.sAdCLayout.addView(AppCCloudPlugin.sMoveIconView);
        // The view is tagged with a BannerStyle holding the raw position codes and colors passed
        // in, so those arguments stay attached to the view for anything that reads its tag.
        AppCCloudPlugin.sMoveIconView.setTag(new BannerStyle(horizontal, vertical, skinColor, textColor));
    }
}
