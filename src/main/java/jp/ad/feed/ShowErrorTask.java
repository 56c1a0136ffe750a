/*
 * Runnable posted after a landing-page URL failure. It clears the cover's background, shows the
 * localized network error message and lets a click anywhere on the cover dismiss it.
 */
package jp.ad.feed;

import android.util.Log;

class ShowErrorTask implements Runnable {

    ShowErrorTask(ClickResultListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        if (AdConfig.logLevel > 0) {
            Log.v("aid", "ClickAgentResultListener #didFailToLoad()");
        }
        owner.views.backgroundView.setBackgroundDrawable(null);
        owner.views.messageText.setText(Localizer.translate("Network error"));
        owner.views.coverLayout.setOnClickListener(new DismissClickListener(
                this));
    }

    final ClickResultListener owner;

}
