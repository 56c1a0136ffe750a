package jp.basicinc.gamefeat.android.sdk.api;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Handles the result of a CPI report for one package. Success drops that package from the stored
 * "cpi" JSON; failure stamps its entry with a conversion time.
 */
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
			JSONObject jsonObject = manager.getCpi();
			if (jsonObject == null) {
				jsonObject = new JSONObject();
			}
			// Throws if the stored JSON has no entry for this package, and the empty catch then
			// leaves the stored data as it was.
			JSONObject object = jsonObject.getJSONObject(packageName);
			// Only an entry reported with cvTime 0 is stamped; an entry that already carried a
			// time keeps it.
			if(cvTime == 0){
				object.put("cv_time", System.currentTimeMillis());
				jsonObject.remove(packageName);
				jsonObject.put(packageName, object);
				SharedPreferences.Editor editor = manager.getSelfPreference().edit();
				editor.putString("cpi", jsonObject.toString());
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
			JSONObject jsonObject = manager.getCpi();
			if (jsonObject == null) {
				jsonObject = new JSONObject();
			}
			// After removal the package is no longer in the stored "cpi" list.
			jsonObject.remove(packageName);
			SharedPreferences.Editor editor = manager.getSelfPreference().edit();
			editor.putString("cpi", jsonObject.toString());
			editor.commit();
		} catch (Exception e) {
		}
	}
}
