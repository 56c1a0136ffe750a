/*
 * After UUID registration succeeds for a popup, requests popup ads unless stop was called;
 * failures end the flow silently.
 */
package jp.basicinc.gamefeat.android.sdk.api;

class PopupUuidListener implements ApiListener {
	final PopupManager popupManager;

	PopupUuidListener(PopupManager popupManager) {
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
			popupManager.requestPopupAds();
		}
	}

}
