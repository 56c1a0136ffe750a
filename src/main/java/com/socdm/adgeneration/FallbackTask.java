package com.socdm.adgeneration;

import java.util.TimerTask;

class FallbackTask extends TimerTask {
    final AdView adView;

    FallbackTask(AdView adView) {
        super();
        this.adView = adView;
    }

    @Override
    public void run() {
        adView.handler.post(new FallbackRunnable(this));
    }
}
