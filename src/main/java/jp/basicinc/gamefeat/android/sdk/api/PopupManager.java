/*
 * Drives one popup ad at a time. showPopup stores the display mode. With a UUID it either fetches
 * the popup JSON directly or first requests popup ads; without one it registers a UUID and the
 * listener continues the flow. The listeners and callbacks share this object's package-private
 * fields. Each step checks isStop, so stop() halts the chain between steps but not a request
 * already running.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import android.content.Context;
import android.graphics.Bitmap;

public class PopupManager {
	private static PopupManager instance = null;

	private GameFeatManager manager;
	Context context;

	/**
	 * Filled by PopupJsonCallback and kept across requests; a failed parse shows no popup, so
	 * earlier values are not shown again.
	 */
	String redirectUrl = null;
	String bannerUrl = null;
	String linkType = null;
	Bitmap banner = null;
	String mPackagename = null;
	String mAdid = null;
	
	int displayMode = 0;

	boolean isStop = false;

	/**
	 * singleton
	 */

	public static PopupManager getInstance(Context context) {
		if (instance == null) {
			instance = new PopupManager();
			// Only the first call's context is kept; it is used to start the popup activity, and
			// later callers' contexts are not stored.
			instance.context = context;
		}
		return instance;
	}

	private void registUuid() {
		manager.registUuid(new PopupUuidListener(this));
	}

	protected void getPopupAdsJson() {
		HttpTask task = new HttpTask(new PopupJsonCallback(this));
		task.get(manager.getPopupApiUrl());
	}
	
	protected void loadPopupImage(String url) {
		BannerTask task = new BannerTask(new PopupBannerListener(this));
		task.get(url);
	}	
	
	public void requestPopupAds() {
		manager.requestPopupAds(new PopupAdsListener(this));
	}
		
	public void showPopup(Context context, int mode,int cnt) {
		this.displayMode = mode;
		// Reset here so a stop from an earlier popup does not block this one.
		isStop = false;
		manager = GameFeatManager.getIncetance(context);
		if (manager.isUuid()) {
			manager.reSendCpi();
			// A count above 1 skips the ad request and fetches the popup JSON directly; 0 or 1
			// goes through requestPopupAds first.
			if (cnt > 1) {
				getPopupAdsJson();
			} else {
				requestPopupAds();
			}

		} else {
			registUuid();
		}
	}

	public void stop() {
		isStop = true;
	}


}
