/* Stand-in for the banner and interstitial ad SDK (an ad service, not available here): how an interstitial ends. */
package jp.tjkapp.adfurikunsdk;

public interface OnAdfurikunIntersAdFinishListener {
	void onAdfurikunIntersAdClose(int code);

	void onAdfurikunIntersAdCustomClose(int code);

	void onAdfurikunIntersAdError(int code, int error);

	void onAdfurikunIntersAdMaxEnd(int code);

	void onAdfurikunIntersAdSkip(int code);
}
