/*
 * Passes tagged messages straight to android.util.Log at info or warning level.
 */
package com.socdm.adgeneration;

import android.util.Log;

class AdLog {

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static void w(String tag, String message) {
		Log.w(tag, message);
	}
}
