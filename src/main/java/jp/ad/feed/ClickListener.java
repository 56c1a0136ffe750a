/*
 * Callbacks reporting whether a landing-page URL arrived for an ad index.
 */
package jp.ad.feed;

interface ClickListener {
	void onLpUrlReceived(AdController controller, int index);
	void onLpUrlFailed(AdController controller, int index);
}
