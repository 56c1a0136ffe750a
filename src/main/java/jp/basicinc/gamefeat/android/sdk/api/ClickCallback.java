/*
 * Ignores every outcome of the click report request, so sendClick notifies no one and never
 * retries.
 */
package jp.basicinc.gamefeat.android.sdk.api;

class ClickCallback implements ApiCallback {

	final GameFeatManager manager;
	ClickCallback(GameFeatManager manager) {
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
	public void onSuccess(String result) {
	}
}
