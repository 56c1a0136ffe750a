/*
 * Opens the reward service activity for the stored service id through the cloud client's Reward
 * object, which must already exist when this runs.
 */
package net.dravivan.cloud.plugin.c2dx;

class OpenRewardServiceActivityTask implements Runnable {

    private final String serviceId;

    OpenRewardServiceActivityTask(final String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public void run() {
        AppCCloudPlugin.appCCloud.Reward.callRewardServiceActivity(serviceId);
    }
}
