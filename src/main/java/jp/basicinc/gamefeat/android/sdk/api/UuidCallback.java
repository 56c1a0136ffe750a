/*
 * Handles the UUID registration response: it stores Items.uuid both on the manager and in the
 * manager's own preferences, so getUuid and the URL builders use it, and then notifies the
 * listener.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import org.json.JSONObject;

class UuidCallback implements ApiCallback {
	final GameFeatManager manager;
	private final ApiListener listener;
	UuidCallback(GameFeatManager manager,ApiListener listener) {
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
	public void onSuccess(String result) {
		try {
			
			// jsonデータからuuidを貰って保存する
			JSONObject data = new JSONObject(result);
			manager.mUuid = data.getJSONObject("Items").getString("uuid");
			SharedPreferences prefs = manager.getSelfPreference();
			Editor edit = prefs.edit();
			edit.putString("uuid", manager.mUuid);
			edit.commit();
			// A response without Items or uuid throws before this line, so the listener gets
			// onError instead of onSuccess and nothing is stored.
			listener.onSuccess();
		} catch (Exception e) {
			listener.onError();
		}
	}
}
