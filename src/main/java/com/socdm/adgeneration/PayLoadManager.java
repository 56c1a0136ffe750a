/*
 * Builds a payload string from a background-fetched script run in a hidden WebView, then tells a
 * listener the work has ended. makePayLoad starts a waiter thread, which then renders on the UI
 * thread. The script and its fetch time are static, so all instances share them.
 */
package com.socdm.adgeneration;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

public class PayLoadManager {

	static String prefsScript = "";
	static long fetchTime = 0;

	PayLoadListener listener = null;
	Activity activity = null;
	WebView webView = null;
	boolean evaluated = false;
	String payLoad = "";

	final void fetchPrefs() {
		new Thread(new PrefsFetcher(this)).start();
	}

	public boolean canGetPayLoad() {
		// Both a script and a nonzero fetch time are needed, and the fetcher sets the time only
		// for a non-empty body.
		return prefsScript.length() > 0 && fetchTime > 0;
	}

	public String getPayLoad() {
		return canGetPayLoad() ? payLoad : "";
	}

	public void loadAdTruthJS() {
		if (!canGetPayLoad()) {
			fetchPrefs();
		}
	}

	// Because of using webview, this must be call from UI thread.
	public void makePayLoad(Context context, PayLoadListener listener) {
		this.listener = listener;
		this.evaluated = false;

		// Without an Activity there is no UI thread to post to, so the listener is told at once.
		if (!(context instanceof Activity)) {
			listener.finishProcess();
		} else {
			this.activity = (Activity)context;
			if (this.webView == null) {
				this.webView = new WebView(context);
				this.webView.setWebViewClient(new PayLoadWebViewClient(this));
			}
			new Thread(new PayLoadWaiter(this, listener)).start();
		}

	}

}
