/*
 * Stand-in for the cocos2d-x engine's activity (the engine and its renderer are not part of this
 * project). It keeps the members the app calls: the static context, a content view where the
 * game's surface would be, and the loading of the game's native library, named by the manifest's
 * android.app.lib_name meta-data.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	private static final String TAG = "Cocos2dxActivity";
	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		loadNativeLibraries();
		// the game's surface stands here
		FrameLayout frameLayout = new FrameLayout(this);
		setContentView(frameLayout);
	}

	private void loadNativeLibraries() {
		try {
			Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
			String libName = meta != null ? meta.getString("android.app.lib_name") : null;
			if (libName != null) {
				System.loadLibrary(libName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "no application info", e);
		}
	}
}
