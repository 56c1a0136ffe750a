/*
 * Timer callback that moves refresh work from the timer thread onto the AdView's handler.
 */
package com.socdm.adgeneration;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final AdView adView;

    RefreshTask(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        adView.handler.post(new RefreshRunnable(this));
    }
}
