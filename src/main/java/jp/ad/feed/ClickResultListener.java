/*
 * Handles landing-page URL results: success posts a task that re-enables the action button, and
 * failure shows the error cover after two seconds.
 */
package jp.ad.feed;

import android.view.ViewGroup;

class ClickResultListener implements ClickListener {

    @Override
    public void onLpUrlReceived(AdController controller, int index) {
        container.post(new EnableActionTask(this));
    }

    @Override
    public void onLpUrlFailed(AdController controller, int index) {
        container.postDelayed(new ShowErrorTask(this), 2000);
    }

    /**
     * Set container before either callback fires, and views before the posted tasks run.
     */
    ViewGroup container;

    CoverViews views;

}
