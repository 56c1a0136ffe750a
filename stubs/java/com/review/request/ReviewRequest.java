/*
 * Stand-in for the review request library (not available here): a dialog with the texts the
 * caller sets; the positive button opens the app's page in the store.
 */
package com.review.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class ReviewRequest {
	public static String title;
	public static String message;
	public static String positiveButtonText;
	public static String negativeButtonText;

	public static void show(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				})
				.setNegativeButton(negativeButtonText, null)
				.show();
	}
}
