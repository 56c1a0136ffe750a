/*
 * Requests the ad list JSON once GameFeatManager's UUID registration succeeds; the other hooks do
 * nothing.
 */
package jp.basicinc.gamefeat.android.sdk.api;

class UuidListener implements ApiListener{
	final GameFeatManager manager;

	UuidListener(GameFeatManager manager) {
		this.manager = manager;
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
		manager.requestAdsListJson();
	}
}
