/*
 * Runnable posted when a landing-page URL arrives; it runs on the container's thread and enables
 * the cover's action button again.
 */
package jp.ad.feed;

import android.util.Log;

class EnableActionTask implements Runnable {

    EnableActionTask(ClickResultListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        if (AdConfig.logLevel > 0) {
            Log.v("aid", "ClickAgentResultListener #didReceiveLpUrl()");
        }
        owner.views.actionButton.setEnabled(true);
    }

    final ClickResultListener owner;

}
