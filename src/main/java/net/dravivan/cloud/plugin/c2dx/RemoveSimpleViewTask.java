/*
 * Removes and clears the stored simple view, then nulls the field, without consulting appCCloud.
 */
package net.dravivan.cloud.plugin.c2dx;

class RemoveSimpleViewTask implements Runnable {

    @Override
    public void run() {
        AppCCloudPlugin.removeView(AppCCloudPlugin.sSimpleView);
        AppCCloudPlugin.clearImage(AppCCloudPlugin.sSimpleView);
        AppCCloudPlugin.sSimpleView = null;
    }
}
