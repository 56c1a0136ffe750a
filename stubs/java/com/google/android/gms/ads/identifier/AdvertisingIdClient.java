/*
 * Stand-in for Google Play services' advertising id client (not available here). It answers as
 * a device with Play services would: one advertising id for this app's device, made once and
 * kept in the app's preferences, with ad tracking not limited.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
	public static final class Info {
		private final String id;
		private final boolean limitAdTracking;

		public Info(String id, boolean limitAdTracking) {
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTracking;
		}
	}

	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		SharedPreferences prefs = context.getSharedPreferences("play_services_stand_in", Context.MODE_PRIVATE);
		String id = prefs.getString("advertising_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("advertising_id", id).commit();
		}
		return new Info(id, false);
	}
}
