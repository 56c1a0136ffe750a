/*
 * Shows the GameFeat wall through GameFeatManager.show, passing whatever context
 * EscapeNagagutsu.getContext returns at call time.
 */
package jp.ixratra.escape.nagagutsu.cocosExt;

import android.util.Log;

import jp.basicinc.gamefeat.android.sdk.api.GameFeatManager;
import jp.ixratra.escape.nagagutsu.EscapeNagagutsu;

public class GameFeat  {

	private static final String TAG = "GameFeat";
	
	public static void showWall() {
		Log.d(TAG, "showWall called");	

		GameFeatManager.show(EscapeNagagutsu.getContext());
	}	

}
