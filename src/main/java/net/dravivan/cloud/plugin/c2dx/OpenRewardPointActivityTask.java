/*
 * Opens the reward point activity through the cloud client's Reward object, which must already be
 * set.
 */
package net.dravivan.cloud.plugin.c2dx;

class OpenRewardPointActivityTask implements Runnable {

    @Override
    public void run() {
        AppCCloudPlugin.appCCloud.Reward.callRewardPointActivity();
    }
}
