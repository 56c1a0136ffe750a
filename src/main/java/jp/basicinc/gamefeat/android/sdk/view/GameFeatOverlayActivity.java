/*
 * Overlay version of the offer wall. It locks the orientation from the display_mode extra (1 is
 * landscape, anything else or a missing extra is portrait) and requests an overlay page sized for
 * that orientation.
 */
package jp.basicinc.gamefeat.android.sdk.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * オーバーレイ広告を表示する画面です。 DISPLAY_MODE 0:縦画面、1:横画面
 */
public class GameFeatOverlayActivity extends GameFeatAppActivity {

	public static final String DISPLAY_MODE = "display_mode";

	private boolean mLandscape;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This is set before super.onCreate because that method's flow ends in getPageUrl, which
		// reads mLandscape.
		mLandscape = getIntent().getIntExtra(DISPLAY_MODE, 0) == 1;
		setRequestedOrientation(mLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 表示する向きの画面サイズでオーバーレイ広告のURLを作る
	 */
	@Override
	protected String getPageUrl() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The sides are sorted so the size matches the requested orientation even before rotation:
		// a 1080x1920 screen in landscape mode gives getOverlayUrl(1920, 1080).
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		return mLandscape ? mManager.getOverlayUrl(longSide, shortSide)
				: mManager.getOverlayUrl(shortSide, longSide);
	}
}
