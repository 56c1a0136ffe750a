/*
 * Callback handed to the Cyvenor SDK at initialization. Errors are flattened into one multi-line
 * error log entry, and each retrieved point amount is forwarded to native code through
 * GetRewardPoint. Both callbacks return true.
 */
package jp.ixratra.escape.nagagutsu.cocosExt;

import android.util.Log;

import net.cyvenor.sdk.l;
import net.cyvenor.sdk.p;

public class CyvenorReceiver implements p {
	
	private static final String TAG = "Cyvenor";

	@Override
	public boolean finalizeOnError(l error) {
		StringBuffer list = new StringBuffer();
		// Null values become empty strings, so the buffer never holds the text "null". The entry
		// has five lines, taken in the order b, c, d, h, i.
		String strError = (error.d() == null) ? "" : error.d().trim();
		String strErrorType = (error.b() == null) ? "" : error.b().trim();
		String strMethod = (error.c() == null) ? "" : error.c().trim();
		String strStatusCode = String.valueOf(error.h());
		String strResponseContent = (error.i() == null) ? "" : error.i()
				.trim();

		list.append(strErrorType).append("\n");
		list.append(strMethod).append("\n");
		list.append(strError).append("\n");
		list.append(strStatusCode).append("\n");
		list.append(strResponseContent);
		Log.e(TAG, list.toString());
		
		return true;
	}


	public void invokeNativeCode(int point) {
		Log.d(TAG, "invokeNativeCode");

		final String point_str = String.valueOf(point);
		Log.d(TAG, "invokeNativeCode getPoint[" + point_str + "]");

		GetRewardPoint(point);
	}
	
	
	/**
	 * This is implemented in native code through JNI. The library must be loaded before the first
	 * reward arrives, or the call throws UnsatisfiedLinkError.
	 */
	private static native void GetRewardPoint(final int point);

	@Override
	public boolean retrieve(int point, l data) {
		Log.d(TAG, "myReceiver retrieve : " + data.d());
		
		invokeNativeCode(point);
		
		return true;
	}

}
