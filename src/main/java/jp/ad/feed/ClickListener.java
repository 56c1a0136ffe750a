package jp.ad.feed;

/**
 * Callbacks for the landing page lookup, given the controller and the content index.
 */
interface ClickListener {
	void onLpUrlReceived(AdController inPopup, int index);
	void onLpUrlFailed(AdController inPopup, int index);
}
