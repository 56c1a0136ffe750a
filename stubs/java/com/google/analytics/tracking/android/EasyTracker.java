/*
 * Stand-in for the analytics SDK (an analytics service, not available here): one tracker for the
 * app, logging each activity's start and stop under the tag "Analytics".
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker extends Tracker {
	private static EasyTracker instance;

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.i("Analytics", "activity start " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i("Analytics", "activity stop " + activity.getClass().getName());
	}
}
