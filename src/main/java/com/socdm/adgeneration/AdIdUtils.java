/*
 * Holds the advertising ID state that the fetch thread shares with its callers. initAdIdThread
 * must run first: it either marks the state finished with its defaults right away or starts
 * AdIdFetchTask. checkProcess then runs a callback, at once for a non-Activity context or after a
 * short wait on the UI thread.
 */
package com.socdm.adgeneration;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

class AdIdUtils {

	/**
	 * These are volatile because AdIdFetchTask writes them on its own thread. Until it does, the
	 * ID is empty and opt-out is true.
	 */
	static volatile String adId = "";
	static volatile boolean adOptOut = true;
	static volatile boolean finished = false;
	private static boolean googlePlayServicesSet = true;

	public static void checkProcess(Context context,
			ProcessFinishListener callback) {

		if (callback != null) {
			if (!(context instanceof Activity)) {
				callback.finishProcess();
				return;
			} else {
				((Activity) context).runOnUiThread(new AdIdWaitTask(callback));
			}
		}

		return;
	}

	public static String getAdID() {
		return adId;
	}

	public static boolean getAdOptOut() {
		return adOptOut;
	}

	public static boolean getGooglePSSet() {
		return googlePlayServicesSet;
	}

	public static void initAdIdThread(Context context) {
		try {
			 Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
		 } catch (ClassNotFoundException e) {
			finished = true;
			// Only a missing Play services library clears this flag. If Play services is merely
			// unavailable, the flag stays true.
			googlePlayServicesSet = false;
			reset();
			return;
		 }
		
		if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(
				context) != ConnectionResult.SUCCESS) {
				finished = true;
				reset();
				return;
		}
		(new Thread(new AdIdFetchTask(context))).start();
		return;
	}

	public static boolean isFinished() {
		return finished;
	}

	private static void reset() {
		adId = "";
		adOptOut = true;
	}

	public static void traceFromException(Throwable exception) {
		Log.d("ADGAdIDUtils", Log.getStackTraceString(exception));
		return;
	}

}
