/*
 * Stand-in for the reward SDK (a reward service, not available here). It keeps the receiver it
 * is given; initialize asks the reward server (the stand-in ad server, as reward.cyvenor.example)
 * for the points earned, runInstallReport reports the install there, and the offer wall is a
 * plain screen showing the server's wall page. Points reach the receiver's retrieve, failures
 * its finalizeOnError, on the UI thread.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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

	private static l fetch(String method, String path) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					content.write(buffer, 0, n);
				}
				in.close();
			}
			String body = content.toString("UTF-8");
			if (status != HttpURLConnection.HTTP_OK || (method.equals("point") && !body.trim().matches("\\d+"))) {
				return new l("server", method, "status " + status, status, body);
			}
			return new l(null, method, method + " " + body.trim(), status, body);
		} catch (IOException e) {
			return new l("network", method, String.valueOf(e.getMessage()), 0, null);
		}
	}
}
