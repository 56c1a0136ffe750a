/*
 * After the popup ad request succeeds, fetches the popup JSON unless stop was called in the
 * meantime; errors end the flow silently.
 */
package jp.basicinc.gamefeat.android.sdk.api;

class PopupAdsListener implements ApiListener {
	final PopupManager popupManager;

	PopupAdsListener(PopupManager popupManager) {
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
	public void onSuccess() {
		if (!popupManager.isStop) {
			popupManager.getPopupAdsJson();
		}
	}

}
