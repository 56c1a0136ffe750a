/*
 * Click handler placed on the cover after a load failure: a click removes the cover from its
 * container and enables the action button again.
 */
package jp.ad.feed;

import android.util.Log;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    DismissClickListener(ShowErrorTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View clicked) {
        if (AdConfig.logLevel > 0) {
            Log.v("aid", "coverInfo.layout clicked:" + owner.owner.views.coverLayout);
        }
        owner.owner.container.removeView(owner.owner.views.coverLayout);
        owner.owner.views.actionButton.setEnabled(true);
    }

    final ShowErrorTask owner;
}
