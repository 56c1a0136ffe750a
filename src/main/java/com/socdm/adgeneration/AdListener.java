/*
 * Callbacks an ad view reports to the host; the four abstract ones must be implemented, and the
 * rest do nothing by default.
 */
package com.socdm.adgeneration;

public abstract class AdListener {
    public abstract void onFailedToReceiveAd();

    public abstract void onInternalBrowserClose();

    public abstract void onInternalBrowserOpen();

    public void onNeedConnection() {
    }

    public void onOpenUrl() {
    }

    public abstract void onReceiveAd();

    public void onVideoPlayerEnd() {
    }

    public void onVideoPlayerStart() {
    }
}
