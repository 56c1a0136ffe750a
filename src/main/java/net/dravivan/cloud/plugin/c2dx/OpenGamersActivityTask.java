/*
 * Opens the Gamers activity through the cloud client, or returns at once when no client is set.
 */
package net.dravivan.cloud.plugin.c2dx;

class OpenGamersActivityTask implements Runnable {

    @Override
    public void run() {
        if (AppCCloudPlugin.appCCloud == null) {
            return;
        }

        AppCCloudPlugin.appCCloud.Gamers.callGamersActivity();
    }
}
