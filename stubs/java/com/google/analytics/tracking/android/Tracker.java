/*
 * Stand-in for the analytics SDK (an analytics service, not available here): a hit is the fields
 * set on the tracker with the hit's own over them, logged under the tag "Analytics".
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
	private final Map<String, String> fields = new TreeMap<String, String>();

	public void set(String key, String value) {
		fields.put(key, value);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<String, String>(fields);
		hit.putAll(params);
		Log.i("Analytics", "hit " + hit);
	}
}
