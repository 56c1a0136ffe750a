package jp.ad.feed;

import android.util.Log;

/** URIを開くタスク. */
class OpenUrlTask implements Runnable {
    private final String lpUrl;
    final AdController adController;

    /** コンストラクタ.
     * @param adController 対象の AdController
     * @param interURL 開こうと思うURI
     */
    OpenUrlTask(AdController adController, String interURL) {
        this.adController = adController;
        this.lpUrl = interURL;
    }

    @Override
    public void run() {
        if (AdConfig.logLevel > 0)
            Log.v("aid", "now open url: "+this.lpUrl);
        try {
            // Runs on the controller's handler. A showing dialog is dismissed and cleared before
            // the URL opens, and any exception is only logged.
            if (adController._activeDialog != null && adController._activeDialog.isShowing()) {
                adController._activeDialog.dismiss();
                adController._activeDialog = null;
            }
            adController.openURL(this.lpUrl);
        } catch (Exception e) {
            AdController._logException(e);
        }

    }
}
