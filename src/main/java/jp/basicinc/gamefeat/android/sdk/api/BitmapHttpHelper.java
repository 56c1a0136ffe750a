/*
 * Downloads an image over HTTP with Apache HttpClient and decodes it into a Bitmap. Each call
 * builds a new DefaultHttpClient with its own timeouts and user agent, so no connection or
 * parameter state carries over between calls.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * GameFeat用の画像取得クラスです。 HttpHelperと同じUser-Agent、タイムアウトで通信します。
 */
public class BitmapHttpHelper {

	/**
	 * Milliseconds, used for both the connect timeout and the socket read timeout. Each limit
	 * bounds one wait on its own, so one call can take longer than 10 s in total.
	 */
	private static int TIME_OUT = 10000;

	/**
	 * 指定URLの画像を取得します。 レスポンスコードが200以外、通信エラー、画像でない場合はnullを返します。
	 * 
	 * @param url
	 * @return Bitmap
	 */
	public static Bitmap getData(String url) {
		HttpClient httpClient = new DefaultHttpClient();

		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIME_OUT); // timeout 設定
		HttpConnectionParams.setSoTimeout(params, TIME_OUT);
		// set userAgent
		params.setParameter(HttpHelper.USER_AGENT,
				GameFeatManager.getUserAgent());

		try {
			HttpResponse response = httpClient.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			InputStream in = response.getEntity().getContent();
			// decodeStream itself returns null when the body is not an image, and that null is
			// passed on as the result. The finally closes the stream whether decoding returns or
			// throws.
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure is printed and turned into null, including a URL that HttpGet cannot
			// parse, so callers only ever see a Bitmap or null.
			e.printStackTrace();
			return null;
		}
	}
}
