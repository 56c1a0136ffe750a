/*
 * Stand-in for the banner and interstitial ad SDK (an ad service, not available here): the
 * banner view is a plain placeholder that shows the app key it rotates ads for.
 */
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdfurikunLayout extends TextView {
	private String appKey;

	public AdfurikunLayout(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x20, 0x40, 0x80));
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
	}

	public void setAdfurikunAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void startRotateAd() {
		setText("AD " + appKey);
	}

	public void onResume() {
		setVisibility(VISIBLE);
	}

	public void onPause() {
		setVisibility(INVISIBLE);
	}

	public void destroy() {
		setText("");
	}
}
