/*
 * Runs on the Timer's thread and only posts PreloadRunnable, so the real work happens on the
 * handler's looper.
 */
package com.socdm.adgeneration;

import java.util.TimerTask;

class PreloadTask extends TimerTask {
    final AdView adView;

    PreloadTask(AdView adView) {
        super();
        this.adView = adView;
    }

    @Override
    public void run() {
        adView.handler.post(new PreloadRunnable(this));
    }
}
