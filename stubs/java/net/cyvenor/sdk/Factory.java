/*
 * Stand-in for the reward SDK (a reward service, not available here). It keeps the receiver it
 * is given; initialize asks the reward server (the stand-in ad server, as reward.cyvenor.example)
 * for the points earned, runInstallReport reports the install there, both through the SDK's HTTP
 * helper (net.cyvenor.http.HttpHelper), and the offer wall is a plain screen showing the server's
 * wall page. Points reach the receiver's retrieve, failures its finalizeOnError, on the UI thread.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import net.cyvenor.http.HttpHelper;
import net.cyvenor.http.HttpStatusException;
import net.cyvenor.http.MaintenanceException;

public class Factory {
	static final String SERVER = "http://reward.cyvenor.example";

	private static p receiver;
	private static String applicationId;

	public static void initialize(Activity activity, p receiver, String applicationId, int mode) {
		if (activity == null || receiver == null || applicationId == null) {
			throw new IllegalArgumentException("initialize needs an activity, a receiver and an application id");
		}
		Factory.receiver = receiver;
		Factory.applicationId = applicationId;
		request("point", "/point?app_id=" + Uri.encode(applicationId));
	}

	public static void runInstallReport() {
		if (receiver == null) {
			throw new IllegalStateException("initialize has not been called");
		}
		request("install", "/install?app_id=" + Uri.encode(applicationId));
	}

	/** Opens the offer wall for the user and scenario given. */
	public static void a(Activity activity, String endUserId, String scenario) {
		if (receiver == null) {
			throw new IllegalStateException("initialize has not been called");
		}
		Uri wall = Uri.parse(SERVER + "/offerwall").buildUpon()
				.appendQueryParameter("app_id", applicationId)
				.appendQueryParameter("user", endUserId == null ? "" : endUserId)
				.appendQueryParameter("scenario", scenario == null ? "" : scenario)
				.build();
		activity.startActivity(new Intent(activity, OfferWallActivity.class).setData(wall));
	}

	private static void request(final String method, final String path) {
		final p target = receiver;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final l result = fetch(method, path);
				main.post(new Runnable() {
					public void run() {
						if (result.b() != null) {
							target.finalizeOnError(result);
						} else if (method.equals("point")) {
							int point = Integer.parseInt(result.i().trim());
							if (point > 0) {
								target.retrieve(point, result);
							}
						}
					}
				});
			}
		}).start();
	}

	/** Asks the reward server through the SDK's HTTP helper; what it throws becomes the error result. */
	private static l fetch(String method, String path) {
		try {
			String body = HttpHelper.get(SERVER + path, 10000, 10000);
			if (method.equals("point")) {
				Integer.parseInt(body.trim());
			}
			return new l(null, method, method + " " + body.trim(), 200, body);
		} catch (NumberFormatException e) {
			return new l("server", method, e.getMessage(), 200, null);
		} catch (Exception e) {
			// the helper throws its checked exceptions undeclared
			if (e instanceof MaintenanceException) {
				return new l("maintenance", method, e.getMessage(), 201, null);
			}
			if (e instanceof HttpStatusException) {
				return new l("server", method, e.getMessage(), 0, null);
			}
			return new l("network", method, String.valueOf(e.getMessage()), 0, null);
		}
	}
}
