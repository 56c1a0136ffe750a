/*
 * Runs blocking HTTP GET and form POST requests with Apache HttpClient and folds each outcome into
 * a map. STATUS_CODE holds a code as a string, and RESULT holds the body, which stays empty unless
 * the server answered 200. Each call makes a fresh client with a 10 second connect and read
 * timeout and the SDK's user agent, and shuts its connection manager down in finally. Exceptions
 * do not escape; they become the timeout, I/O or unknown codes. HttpTask calls these from its
 * background thread.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GameFeat用のHTTP通信クラスです。 User-Agentを設定します。
 */
public class HttpHelper {

	/**
	 * Map keys and status codes shared with HttpTask, which compares the parsed STATUS_CODE value
	 * against SUCCESS_CODE.
	 */
	public static String STATUS_CODE = "status_code";
	public static String RESULT = "result";
	public static int SUCCESS_CODE = 1;
	public static int ERROR_UNKNOWN_CODE = -1;
	public static int ERROR_TIMEOUT_CODE = -2;
	public static int ERROR_IO = -3;
	/**
	 * Milliseconds, used for both the connection timeout and the socket read timeout.
	 */
	private static int TIME_OUT = 10000;
	/**
	 * This is the HttpClient parameter name for the user agent, not the agent string; the value
	 * comes from GameFeatManager.getUserAgent.
	 */
	public static String USER_AGENT = "http.useragent";

	/**
	 * 指定URLに対してHTTP通信でデータを取得します。Key=レスポンスコード、Value=受信データ
	 * で結果を返します。 レスポンスコードが200以外の場合は空文字が返ります。
	 * 
	 * @param url
	 * @return HTTP通信の結果
	 */
	public static HashMap getData(String url) {
		// Stays empty unless a 200 body is read in full, so every failure returns RESULT as an
		// empty string.
		String ret = "";

		HttpClient httpClient = new DefaultHttpClient();

		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIME_OUT); // timeout 設定
		HttpConnectionParams.setSoTimeout(params, TIME_OUT);
		// set userAgent
		params.setParameter(USER_AGENT,
				GameFeatManager.getUserAgent());

		HashMap resultMap = new HashMap();

		try {
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);

			// Only exactly 200 is success; every other code, including other 2xx codes, maps to
			// ERROR_UNKNOWN_CODE.
			switch (response.getStatusLine().getStatusCode()) {
			case 200:
				resultMap.put(STATUS_CODE, "" + SUCCESS_CODE);// 成功
				HttpEntity entity = response.getEntity();
				InputStream in = entity.getContent();
				// Decodes with the platform default charset and joins lines with no separator, so
				// "a\nb" comes back as "ab".
				InputStreamReader inR = new InputStreamReader(in);
				BufferedReader reader = new BufferedReader(inR);
				String line = null;
				StringBuilder string = new StringBuilder();
				while ((line = reader.readLine()) != null) {
					string.append(line);
				}
				ret = string.toString();
				in.close();
				break;
			default:
				resultMap.put(STATUS_CODE, "" + ERROR_UNKNOWN_CODE);
				break;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			resultMap.put(STATUS_CODE, "" + ERROR_TIMEOUT_CODE);
		} catch (IOException e) {
			e.printStackTrace();
			resultMap.put(STATUS_CODE, "" + ERROR_IO);
		} catch (Exception e) {
			e.printStackTrace();
			resultMap.put(STATUS_CODE, "" + ERROR_UNKNOWN_CODE);
		} finally {
			// Runs on every path, including after an exception, so each call's connections are
			// released.
			httpClient.getConnectionManager().shutdown();
		}
		// Every path that reaches here has put a status code, so the returned map holds both keys.
		resultMap.put(RESULT, ret);
		return resultMap;
	}

	/**
	 * 指定URLに対してHTTP通信でresultMapを取得します。
	 *  Key=レスポンスコード、Value=受信データ
	 * で結果を返します。 レスポンスコードが200以外の場合は空文字が返ります。
	 * @param urlStr
	 * @param postData
	 * @return HTTP通信の結果
	 */
	@SuppressWarnings("rawtypes")
	public static HashMap postData(String urlStr, String postData) {

		HttpClient httpClient = new DefaultHttpClient();

		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIME_OUT); // タイムアウト設定
		HttpConnectionParams.setSoTimeout(params, TIME_OUT);
		// set userAgent
		params.setParameter(USER_AGENT,
				GameFeatManager.getUserAgent());

		HashMap resultMap = new HashMap();

		String ret = "";
		try {
			HttpPost request = new HttpPost(urlStr);
			// JSON文字列の各要素をフォームパラメータに変換
			List<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>(
					1);

			// A body that is not a JSON object is sent as an empty form instead of failing the
			// request.
			JSONObject jsonObj;
			try{
				jsonObj = new JSONObject(postData);
			}catch(Exception e){
				jsonObj = new JSONObject();
			}
			Iterator<String> iter = jsonObj.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				Object valueObj = jsonObj.get(key);
				// Both branches send the value's text. For example, {"ids":[1,2],"n":3} becomes
				// the fields ids=[1,2] and n=3, URL-encoded as UTF-8.
				if (valueObj instanceof JSONArray) {
					nameValuePairList.add(new BasicNameValuePair(key,
							((JSONArray) valueObj).toString()));
				} else {
					nameValuePairList.add(new BasicNameValuePair(key, valueObj
							.toString()));
				}
			}

			request.setEntity(new UrlEncodedFormEntity(nameValuePairList, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(request);

			switch (response.getStatusLine().getStatusCode()) {
			case 200:
				resultMap.put(STATUS_CODE, "" + SUCCESS_CODE);// 成功
				HttpEntity entity = response.getEntity();
				InputStream in = entity.getContent();
				InputStreamReader inR = new InputStreamReader(in);
				BufferedReader reader = new BufferedReader(inR);
				String line = null;
				StringBuilder string = new StringBuilder();
				while ((line = reader.readLine()) != null) {
					string.append(line);
				}
				ret = string.toString();
				in.close();
				break;
			default:
				resultMap.put(STATUS_CODE, "" + ERROR_UNKNOWN_CODE);
				ret = "";
				break;
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			resultMap.put(STATUS_CODE, "" + ERROR_TIMEOUT_CODE);
		} catch (IOException e) {
			e.printStackTrace();
			resultMap.put(STATUS_CODE, "" + ERROR_IO);
		} catch (Exception e) {
			e.printStackTrace();
			resultMap.put(STATUS_CODE, "" + ERROR_UNKNOWN_CODE);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		resultMap.put(RESULT, ret);
		return resultMap;
	}
}
