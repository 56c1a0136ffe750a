/*
 * Narrows a server list of package names to those installed on the device and posts them through
 * postPackage, passing start and failure events to the caller's listener. After a successful
 * parse, the listener's later events come from the InstallReportCallback of that report request.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import org.json.JSONArray;
import org.json.JSONObject;

class AppListCallback implements ApiCallback {
	final GameFeatManager manager;
	private final ApiListener listener;

	AppListCallback(GameFeatManager manager,ApiListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onError() {
		listener.onError();
		listener.onFinish();
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onStart() {
		listener.onStart();
	}

	@Override
	public void onSuccess(String response) {
		try {

			JSONObject root = new JSONObject(response);
			JSONObject items = root.getJSONObject("Items");
			JSONArray packagenames = items.getJSONArray("packagename");

			JSONArray installedPackages = new JSONArray();
			for (int i = 0; i < packagenames.length(); ++i) {
				String packagename = packagenames.getString(i);
				if (manager.isExistAppli(packagename)) {
					installedPackages.put(packagename);
				}
			}
			// Returning here means the onError and onFinish calls below run only when parsing
			// fails.
			manager.postPackage(installedPackages, listener);
			return;

		} catch (Exception e) {

		}
		// Reached only when parsing throws, for example when the response has no Items object or
		// no packagename array.
		listener.onError();
		listener.onFinish();
	}

}
