/*
 * Takes the move-icon view off the layout, passes it to clearImage, then nulls the field; the null
 * comes last because both calls use it.
 */
package net.dravivan.cloud.plugin.c2dx;

class RemoveMoveIconViewTask implements Runnable {

    @Override
    public void run() {
        if (AppCCloudPlugin.appCCloud == null) {
            return;
        }

        AppCCloudPlugin.removeView(AppCCloudPlugin.sMoveIconView);
        AppCCloudPlugin.clearImage(AppCCloudPlugin.sMoveIconView);
        AppCCloudPlugin.sMoveIconView = null;
    }
}
