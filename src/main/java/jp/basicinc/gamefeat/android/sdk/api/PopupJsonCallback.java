/*
 * Reads the popup ad's "Items" object into PopupManager's fields, then starts the banner download
 * unless the popup was stopped. Any missing key returns before the download, so that response
 * shows no popup.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import org.json.JSONObject;

class PopupJsonCallback implements ApiCallback {
	final PopupManager popupManager;

	PopupJsonCallback(PopupManager popupManager) {
		this.popupManager = popupManager;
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
			JSONObject items = root.getJSONObject("Items");
			// Fields are written one at a time. If a key is missing partway, the fields before it
			// hold this response's values and the rest keep a previous response's.
			popupManager.redirectUrl= items.getString("redirect_url");
			popupManager.bannerUrl = items.getString("banner_url");
			popupManager.linkType = items.getString("link_type");
			popupManager.mPackagename = items.getString("package_name");
			popupManager.mAdid = items.getString("ad_id");
			
		} catch (Exception e) {
			return;
		}
		// The banner loads only when both URLs are set.
		if(popupManager.redirectUrl != null &&  popupManager.bannerUrl != null){
			if (!popupManager.isStop) {
				popupManager.loadPopupImage(popupManager.bannerUrl);
			}
		}
	}

}
