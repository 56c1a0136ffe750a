/*
 * Fetches the advertising ID and the limit-tracking flag on a background thread and stores them in
 * AdIdUtils's static fields.
 */
package com.socdm.adgeneration;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

final class AdIdFetchTask implements Runnable {
	private Context context;

	AdIdFetchTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient
					.getAdvertisingIdInfo(context);
			// An empty ID leaves the previous value in place, but the opt-out flag is stored
			// either way.
			if(adInfo.getId().length() > 0){
				AdIdUtils.adId = adInfo.getId();
			}
			AdIdUtils.adOptOut = adInfo.isLimitAdTrackingEnabled();
		} catch (NoClassDefFoundError e) {
			AdIdUtils.traceFromException(e);
			return;
		} catch (IOException e) {
			AdIdUtils.traceFromException(e);
			return;
		} catch (GooglePlayServicesRepairableException e) {
			AdIdUtils.traceFromException(e);
			return;
		} catch (GooglePlayServicesNotAvailableException e) {
			AdIdUtils.traceFromException(e);
			return;
		} finally {
			
			// Set on every exit, including uncaught errors, so AdIdWaitTask stops polling even
			// when the fetch failed.
			AdIdUtils.finished = true;
		}
		return;
	}
}
