/*
 * Updates one package's entry in the JSON kept under the "cpi" key of the SDK's own
 * SharedPreferences once a send for that package ends. Success deletes the entry. Failure keeps
 * the entry and, when the conversion time given here is 0, stores the current time in it.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import android.content.SharedPreferences;

import org.json.JSONObject;

class CpiCallback implements ApiCallback {
	
	final GameFeatManager manager;
	private final String packageName;
	private final long cvTime;

	CpiCallback(GameFeatManager manager, String packageName, long cvTime) {
		this.manager = manager;
		this.packageName = packageName;
		this.cvTime = cvTime;
	}

	@Override
	public void onError() {
		try {
			JSONObject cpiJson = manager.getCpi();
			if (cpiJson == null) {
				cpiJson = new JSONObject();
			}
			JSONObject pkgJson = cpiJson.getJSONObject(packageName);
			// Only a conversion time of 0 leads to a write; with a nonzero time nothing changes.
			// If the package has no entry, getJSONObject throws and nothing is written.
			if(cvTime == 0){
				pkgJson.put("cv_time", System.currentTimeMillis());
				cpiJson.remove(packageName);
				cpiJson.put(packageName, pkgJson);
				SharedPreferences.Editor editor = manager.getSelfPreference().edit();
				editor.putString("cpi", cpiJson.toString());
				editor.commit();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject cpiJson = manager.getCpi();
			if (cpiJson == null) {
				cpiJson = new JSONObject();
			}
			// Removing a key that is absent is not an error, so the preference is rewritten either
			// way.
			cpiJson.remove(packageName);
			SharedPreferences.Editor editor = manager.getSelfPreference().edit();
			editor.putString("cpi", cpiJson.toString());
			editor.commit();
		} catch (Exception e) {
		}
	}
}
