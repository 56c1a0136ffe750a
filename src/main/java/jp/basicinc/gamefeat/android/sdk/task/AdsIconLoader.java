/*
 * Runs as an AsyncTask: doInBackground takes the manager's ad list and, off the UI thread,
 * downloads each ad's icon from its icon URL and stores it on that AdInfo; onPostExecute then sets
 * isFinished on the UI thread, so callers poll isFinished() to know when every icon has been
 * tried. A failed download leaves that ad's icon null and the loop goes on, while a null list is
 * caught by the outer catch.
 */
package jp.basicinc.gamefeat.android.sdk.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import jp.basicinc.gamefeat.android.sdk.api.GameFeatManager;
import jp.basicinc.gamefeat.android.sdk.model.AdInfo;

/**
 * UI表示用の広告アイコンをロードするAsyncTask.
 */
public class AdsIconLoader extends AsyncTask<Void, Void, Void> {

	private Context context;
	private GameFeatManager manager;
	/**
	 * Stays false until onPostExecute runs, which happens only after doInBackground has walked the
	 * whole list.
	 */
	private Boolean isFinished = false;

	public AdsIconLoader(Context context, GameFeatManager manager) {
		this.context = context;
		this.manager = manager;
	}

	private void getAdsIconImage(List<AdInfo> adsList) {
		InputStream inputStream = null;
		try {
			for (AdInfo adInfo : adsList) {
				Drawable appIcon = null;
				try {
					// getContent on an image URL is cast to InputStream; any other content type
					// fails the cast and lands in the catch below.
					inputStream = (InputStream) new URL(adInfo.getAppIconUrl())
							.getContent();
					appIcon = Drawable.createFromStream(inputStream, "");
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException ioEx) {
							// ignore.
						}
					}
				}
				// Runs even when the download failed, so a stale icon from an earlier run is
				// replaced by null.
				adInfo.setAppIcon(appIcon);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* (非 Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Void doInBackground(Void... params) {
		getAdsIconImage(this.manager.getAdsList());
		return null;
	}

	/**
	 * @return the isFinished
	 */
	public Boolean isFinished() {
		return isFinished;
	}

	/* (非 Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		this.isFinished = true;
	}

}
