/*
 * Cocos2d-x activity that forwards its lifecycle to the static AppCCloudPlugin. It registers
 * itself on create, reruns cutin setup and the match-app refresh on every resume, and notifies the
 * plugin after finishing and after configuration changes. It also receives the SDK's start and
 * match-app layout callbacks.
 */
package net.dravivan.cloud.plugin.c2dx;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import net.dravivan.cloud.sdk.ag;
import net.dravivan.cloud.sdk.br;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppCCloudActivity extends Cocos2dxActivity implements ag, br {
	static final String TAG = "AppActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// Registered right after super.onCreate so later plugin calls find an activity.
    	AppCCloudPlugin.setActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
    	AppCCloudPlugin.initCutin();
        AppCCloudPlugin.refreshMatchApp();	
    }

	@Override
	public void finish() {
		super.finish();
    	AppCCloudPlugin.finish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppCCloudPlugin.configurationChanged();
	}
	
	@Override
	public void onAppCCloudStarted(boolean started) {
		if(started)
			Log.d("AppCCloudActivity::onAppCCloudStarted", "AppCの初期化成功");
		else
			Log.d("AppCCloudActivity::onAppCCloudStarted", "AppCの初期化失敗です・・");
	}

	@Override
	public void onMatchAppCreateLayout(String appId, String title, String description, Bitmap icon, Bitmap banner) {
		// Only the banner bitmap is kept; appId, title, description and icon are ignored.
		AppCCloudPlugin.setMatchAppBannerImage(banner);
	}
}
