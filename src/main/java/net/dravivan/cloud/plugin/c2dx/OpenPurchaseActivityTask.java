/*
 * Opens the purchase activity through the cloud client's Purchase object, which must already be
 * set.
 */
package net.dravivan.cloud.plugin.c2dx;

class OpenPurchaseActivityTask implements Runnable {

    @Override
    public void run() {
        AppCCloudPlugin.appCCloud.Purchase.callPurchaseActivity();
    }
}
