/*
 * Turns the ad list response into AdInfo objects stored on GameFeatManager, and sets the manager's
 * list, finished flag and receive time there. HttpTask calls these hooks: onSuccess parses the
 * body and onError clears the finished flag. onFinish runs after either one and drops the
 * manager's reference to the running task.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import java.util.ArrayList;
import java.util.Calendar;

import jp.basicinc.gamefeat.android.sdk.model.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class AdsListCallback implements ApiCallback{
	final GameFeatManager manager;
	
	AdsListCallback(GameFeatManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onError() {
		manager.isAdsTaskFinished = false;
	}

	@Override
	public void onFinish() {
		manager.clientAdsListTask = null;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(String response) {
		try {
			// The body must be a JSON array of objects. A bad body or a missing key throws and is
			// caught below, leaving adsList holding only the items parsed before the bad one, with
			// no finished flag or receive time set.
			JSONArray jsonArray = new JSONArray(response);
			manager.adsList = new ArrayList<AdInfo>(jsonArray.length());
			for(int i=0;i < jsonArray.length();i++){
				AdInfo adInfo = new AdInfo();
				JSONObject obj = jsonArray.getJSONObject(i);
				adInfo.setAdId(obj.getString("ad_id"));
				adInfo.setAppId(obj.getString("app_id"));
				adInfo.setAppIconUrl(obj.getString("app_icon_url"));
				adInfo.setDescription(obj.getString("description"));
				// The detail URL is built from the site id and the ad id, not read from the
				// response.
				adInfo.setDetailUrl(manager.makeDetailUrl(manager.mSiteId,adInfo.getAdId()));
				adInfo.setDlType(obj.getString("dl_type"));
				String hasEntry = obj.getString("has_entry");
				// Only the exact string "1" counts as having an entry; "0", "true" or any other
				// value gives false.
				adInfo.setHasEntry("1".equals(hasEntry));
				adInfo.setScheme(obj.getString("scheme"));
				adInfo.setTitle(obj.getString("title"));
				adInfo.setUrl(obj.getString("url"));
				manager.adsList.add(adInfo);
			}
			// These run only after every element parsed, and the icon image fetch starts once the
			// list is in place.
			manager.isAdsTaskFinished = true;
			manager.receiveAdsListCal = Calendar.getInstance();
			manager.getAppIconImage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
