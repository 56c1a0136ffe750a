/*
 * Replaces the shared simple ad view with one loaded in the given skin and text colors, sets its
 * vertical gravity and adds it to the ad layout.
 */
package net.dravivan.cloud.plugin.c2dx;

class AddSimpleViewTask implements Runnable {

    private final String skinColor;
    private final String textColor;
    private final int vertical;

    AddSimpleViewTask(final String skinColor, final String textColor, final int vertical) {
        this.skinColor = skinColor;
        this.textColor = textColor;
        this.vertical = vertical;
    }

    @Override
    public void run() {
        if (AppCCloudPlugin.appCCloud == null) {
            return;
        }
        // The old view is removed and passed to clearImage before the field is reassigned; both
        // calls need the old reference, so they must stay ahead of the load.
        AppCCloudPlugin.removeView(AppCCloudPlugin.sSimpleView);
        AppCCloudPlugin.clearImage(AppCCloudPlugin.sSimpleView);
        AppCCloudPlugin.sSimpleView = AppCCloudPlugin.appCCloud.Ad.loadSimpleView(skinColor, textColor);
        AppCCloudPlugin.sSimpleView.setGravity(AppCCloudPlugin.cnvGravityVertical(vertical));
        AppCCloudPlugin.sAdCLayout.addView(AppCCloudPlugin.sSimpleView);
    }
}
