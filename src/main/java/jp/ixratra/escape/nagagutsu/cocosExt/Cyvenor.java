/*
 * Static bridge to the Cyvenor SDK's Factory. initCyvenor caches the current context as the
 * activity, initializes the SDK with a CyvenorReceiver callback, and then reports the install.
 * runInstallReport and goCyvenorOfferWall both use that cached activity, so initCyvenor must run
 * before them. Each SDK call catches exceptions, logs them and shows the message in a long toast
 * instead of passing the exception on.
 */
package jp.ixratra.escape.nagagutsu.cocosExt;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import jp.ixratra.escape.nagagutsu.EscapeNagagutsu;

import net.cyvenor.sdk.Factory;

public class Cyvenor {

	private static final String TAG = "Cyvenor";
	private static final String APPLICATION_ID = "YOUR_CYVENOR_APPLICATION_ID";
	private static final int SDK_MODE = 0;
	public static final String POINTS_PARAM = "cyvenorPoints";
	public static final String PREFS_NAME = "EscapeHalloweenuAppPref";
	private static String scenario = null;
	private static String endUserId = null;
	private static Activity activity;

	public static void initCyvenor() {
		Log.d(TAG, "initCyvenor");
		// 現時点のコンテキストを取得する
		activity = (Activity) EscapeNagagutsu.getContext();
		try {
			CyvenorReceiver reward = new CyvenorReceiver();
			Factory.initialize(activity, reward, APPLICATION_ID, SDK_MODE);
			Log.d(TAG, "initialize");
		} catch (Exception ex) {
			Log.d(TAG, "initialize Exception");
			ex.printStackTrace();
			Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
		}
		// This still runs when initialize threw, because the catch above does not return.
		runInstallReport();
	}
	
	/**
	 * The error toast uses the activity cached by initCyvenor.
	 */
	public static void runInstallReport() {
		Log.d(TAG, "runInstallReport");		
		try {
			Factory.runInstallReport();
			Log.d(TAG, "Factory.runINstallReport");
		} catch (Exception ex) {
			Log.d(TAG, "Factory.runINstallReport Exception");
			ex.printStackTrace();
			Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * This is an instance method, yet it touches only static state. It reports the install again
	 * before passing the cached activity, endUserId and scenario to Factory.a.
	 */
	public void goCyvenorOfferWall() {
		Log.d(TAG, "goCyvenorOfferWall");
		runInstallReport();
		try {
			Factory.a(activity, endUserId, scenario);
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
