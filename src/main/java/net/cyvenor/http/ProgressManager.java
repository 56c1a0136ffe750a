/*
 * Keeps one spinner ProgressDialog per activity in a static map, creating it on the first
 * showProgress call and showing that same instance later; dismissAll closes and forgets every
 * entry. Both paths lock the map itself.
 */
package net.cyvenor.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProgressManager {

	/**
	 * Holds strong references to each activity until dismissAll removes it.
	 */
	private static Map<Activity, ProgressDialog> dialogs = new HashMap<Activity, ProgressDialog>();

	private static Context getDialogContext(Activity activity) {
		// An activity embedded in a parent gets a dialog built on the parent's context.
		return activity.getParent() != null ? activity.getParent() : activity;
	}

	public final static void showProgress(Activity activity, String message) {
		showProgress(activity, false, message);
	}

	public final static void showProgress(Activity activity, boolean cancelable, String message) {
		synchronized (dialogs) {
			try {
				ProgressDialog progressDialog = null;
				if (!dialogs.containsKey(activity)) {
					progressDialog = new ProgressDialog(getDialogContext(activity));
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage(message);
					// The dialog itself never cancels; the flag only decides whether back presses
					// are passed on. Message and flag are set only at creation, so later calls for
					// the same activity ignore new values.
					progressDialog.setCancelable(false);
					progressDialog.setOnKeyListener(new BackKeyListener(
							cancelable, activity));
					dialogs.put(activity, progressDialog);
				} else {
					progressDialog = dialogs.get(activity);
				}

				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final static void dismissAll() {
		synchronized (dialogs) {
			Iterator<Activity> iter = dialogs.keySet().iterator();
			while (iter.hasNext()) {
				Activity activity = iter.next();
				ProgressDialog progressDialog = dialogs.get(activity);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				iter.remove();
			}
		}
	}
}
