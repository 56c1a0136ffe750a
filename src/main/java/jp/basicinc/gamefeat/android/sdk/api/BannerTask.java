/*
 * Downloads one image off the main thread through BitmapHttpHelper and reports to a
 * BannerListener. onStart runs first, then onSuccess or onError, and onFinish always runs last. A
 * null Bitmap is the only failure signal, and as an AsyncTask each instance runs once.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Bitmap取得用の非同期タスククラスです。
 */
public class BannerTask extends AsyncTask<String, Void, Bitmap> {

	private BannerListener mListener;

	/**
	 * constracter
	 *
	 */
	public BannerTask(BannerListener listener) {
		this.mListener = listener;
	}
	/**
	 * 非同期処理<br>
	 * 指定URLの画像を取得します。
	 *
	 * @param params
	 */
	@Override
	protected Bitmap doInBackground(String... params) {
		// Only the first parameter is read; get passes exactly one URL.
		return BitmapHttpHelper.getData(params[0]);
	}

	/**
	 * GETリクエストを行います。
	 * @param url
	 */
	public void get(String url) {
		this.execute(new String[] { url });
	}

	/**
	 * 非同期処理後、イベントリスナーを呼びだします。
	 * @param responseBitmap
	 */
	@Override
	protected void onPostExecute(Bitmap responseBitmap) {
		if(responseBitmap == null){
			this.mListener.onError();
		}else{
			this.mListener.onSuccess(responseBitmap);
		}
		this.mListener.onFinish();
	}

	/**
	 * 非同期処理前、イベントリスナーを呼びだします。
	 *
	 */
	@Override
	protected void onPreExecute() {
		this.mListener.onStart();
	}
}
