/*
 * Calls incPlayCount on the cloud client's Gamers object, doing nothing while no client exists.
 */
package net.dravivan.cloud.plugin.c2dx;

class IncrementPlayCountTask implements Runnable {

    @Override
    public void run() {
        if (AppCCloudPlugin.appCCloud == null) {
            return;
        }

        AppCCloudPlugin.appCCloud.Gamers.incPlayCount();
    }
}
