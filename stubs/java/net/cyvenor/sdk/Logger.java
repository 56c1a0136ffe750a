/* Stand-in for the reward SDK (a reward service, not available here): its debug log. */
package net.cyvenor.sdk;

import android.util.Log;

public class Logger {
	public static void log(String where, String message) {
		Log.d("Cyvenor", where + ": " + message);
	}
}
