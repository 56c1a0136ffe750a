/*
 * Passes each event of the installed-packages report straight to the caller's listener; a
 * successful response body is never read.
 */
package jp.basicinc.gamefeat.android.sdk.api;

class InstallReportCallback implements ApiCallback {

	final GameFeatManager manager;
	private final ApiListener listener;
	InstallReportCallback(GameFeatManager manager, ApiListener listener) {
		this.manager = manager;
		this.listener = listener;
	}
	
	@Override
	public void onError() {
		listener.onError();
	}

	@Override
	public void onFinish() {
		listener.onFinish();
	}

	@Override
	public void onStart() {
		listener.onStart();
	}
	
	// 接続後成功した時の動作
	@Override
	public void onSuccess(String response) {
		listener.onSuccess();
	}
}
