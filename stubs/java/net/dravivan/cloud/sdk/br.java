/* Stand-in for the cloud SDK (an ad and game service, not available here): the match-app callback. */
package net.dravivan.cloud.sdk;

import android.graphics.Bitmap;

public interface br {
	void onMatchAppCreateLayout(String appId, String title, String description, Bitmap icon, Bitmap banner);
}
