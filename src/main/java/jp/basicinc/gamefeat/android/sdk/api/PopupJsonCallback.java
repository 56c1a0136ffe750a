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
			JSONObject jsonObj = new JSONObject(response);
			// Here "Items" is a single object, unlike the array in the icon response.
			JSONObject jsonObject = jsonObj.getJSONObject("Items");
			popupManager.redirectUrl= jsonObject.getString("redirect_url");
			popupManager.bannerUrl = jsonObject.getString("banner_url");
			popupManager.linkType = jsonObject.getString("link_type");
			popupManager.mPackagename = jsonObject.getString("package_name");
			popupManager.mAdid = jsonObject.getString("ad_id");
			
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
