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
			JSONObject jsonObj = new JSONObject(response);
			// The array is cached before drawing so freshness checks and later loads can reuse it.
			// A parse error leaves the old cache and the views as they were.
			JSONArray jsonArray = jsonObj.getJSONArray("Items");
			iconManager.manager.setIconArray(jsonArray);
			iconManager.drawIcon(jsonArray);
		} catch (Exception e) {
		}
	}

}
