/*
 * Starts the icon JSON download once the ad request from IconManager.getIconAd succeeds; failure
 * ends the flow.
 */
package jp.basicinc.gamefeat.android.sdk.api;

class IconAdListener implements ApiListener {
	final IconManager iconManager;

	IconAdListener(IconManager iconManager) {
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
	public void onSuccess() {
		iconManager.getIconAdsJson();
	}

}
