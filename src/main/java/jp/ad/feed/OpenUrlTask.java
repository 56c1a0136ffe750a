/*
 * Runnable posted to the controller's Handler once a landing URL is ready. It dismisses and clears
 * the showing ad dialog, then opens the URL through the controller, and it logs any exception,
 * including one from startActivity, instead of throwing it.
 */
package jp.ad.feed;

import android.util.Log;

/** URIを開くタスク. */
class OpenUrlTask implements Runnable {
    private final String url;
    final AdController adController;

    /** コンストラクタ.
     * @param adController 対象の AdController
     * @param url 開こうと思うURI
     */
    OpenUrlTask(AdController adController, String url) {
        this.adController = adController;
        this.url = url;
    }

    @Override
    public void run() {
        if (AdConfig.logLevel > 0)
            Log.v("aid", "now open url: "+this.url);
        try {
            if (adController._activeDialog != null && adController._activeDialog.isShowing()) {
                adController._activeDialog.dismiss();
                adController._activeDialog = null;
            }
            adController.openURL(this.url);
        } catch (Exception e) {
            AdController._logException(e);
        }

    }
}
