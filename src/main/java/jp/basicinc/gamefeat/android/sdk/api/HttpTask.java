/*
 * Runs one GET or POST on a background thread through HttpHelper and passes the result to an
 * ApiCallback on the main thread. doInBackground turns any status other than success into null.
 * The callback therefore sees onSuccess with the body string or onError, and onFinish after
 * either. An instance runs once.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import android.os.AsyncTask;

import java.util.HashMap;

/**
 * <pre>
 * AsyncTask
 * 非同期でHTTP通信を行います。
 * </pre>
 */
public class HttpTask extends AsyncTask<String, Void, HashMap> {

	private String METHOD_GET = "GET";
	private String METHOD_POST = "POST";
	private ApiCallback mListener;

	/**
	 * constracter
	 * 
	 */
	public HttpTask(ApiCallback listener) {
		this.mListener = listener;
	}

	/**
	 * 非同期処理<br>
	 * GET/POST通信で取得し、成功コード以外の場合はnullを返します。
	 * 
	 * @param params
	 */
	@Override
	protected HashMap doInBackground(String... params) {
		HashMap responseMap = null;

		// Parameters are the method, the URL and an optional POST body; get and post fill them in
		// that order.
		String method = params[0];
		String url = params[1];
		String post = "";
		if (params.length >= 3) {
			post = params[2];
		}
		// The method is matched by substring, and GET is checked first. Any other method returns
		// null, which onPostExecute reports as an error.
		if (method.indexOf(METHOD_GET) >= 0) {
			responseMap = HttpHelper.getData(url);
		} else if (method.indexOf(METHOD_POST) >= 0) {
			responseMap = HttpHelper.postData(url, post);
		} else {
			return responseMap;
		}

		// 成功以外はnull
		if (Integer.valueOf((String) responseMap.get(HttpHelper.STATUS_CODE)) != HttpHelper.SUCCESS_CODE) {
			responseMap = null;
		}
		return responseMap;

	}

	/**
	 * GETリクエストを行います。
	 * 
	 * @param url
	 */
	public void get(String url) {
		this.execute(METHOD_GET, url);
	}

	/**
	 * 非同期処理後、イベントリスナーを呼びだします。
	 * 
	 * @param responseMap
	 */
	@Override
	protected void onPostExecute(HashMap responseMap) {
		if (responseMap == null) {
			this.mListener.onError();
		} else {
			this.mListener.onSuccess((String) responseMap.get(HttpHelper.RESULT));
		}
		this.mListener.onFinish();
	}

	/**
	 * 非同期処理前、イベントリスナーを呼びだします。
	 */
	@Override
	protected void onPreExecute() {
		this.mListener.onStart();
	}

	/**
	 * POSTリクエストを行います。
	 * 
	 * @param url
	 * @param body
	 */
	public void post(String url, String body) {
		this.execute(METHOD_POST, url, body);
	}
}
