/* Stand-in for the cloud SDK (an ad and game service, not available here): AppCCloud's other name. */
package net.dravivan.cloud.sdk;

import android.app.Activity;

public class v extends AppCCloud {
	public v(Activity activity, ag listener) {
		super(activity, listener);
	}
}
