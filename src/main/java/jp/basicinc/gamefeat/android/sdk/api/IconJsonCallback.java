/*
 * Stores the response's "Items" array on GameFeatManager for reuse, then draws it into the
 * registered icon views.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import org.json.JSONArray;
import org.json.JSONObject;

class IconJsonCallback implements ApiCallback {
	final IconManager iconManager;

	IconJsonCallback(IconManager iconManager) {
		this.iconManager = iconManager;
	}

	@Override
	public void onError() {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject root = new JSONObject(response);
			JSONArray items = root.getJSONArray("Items");
			iconManager.manager.setIconArray(items);
			// drawIcon also schedules the next refresh, so a response without "Items" ends the
			// automatic refresh cycle until loadAd runs again.
			iconManager.drawIcon(items);
		} catch (Exception e) {
		}
	}

}
