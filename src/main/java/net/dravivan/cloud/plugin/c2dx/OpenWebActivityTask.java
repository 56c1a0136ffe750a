/*
 * Opens the web activity through the cloud client's Ad object, skipped while no client is set.
 */
package net.dravivan.cloud.plugin.c2dx;

class OpenWebActivityTask implements Runnable {

    @Override
    public void run() {
        if (AppCCloudPlugin.appCCloud == null) {
            return;
        }

        AppCCloudPlugin.appCCloud.Ad.callWebActivity();
    }
}
