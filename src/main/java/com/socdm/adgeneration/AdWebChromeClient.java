/*
 * Sends ad page console output to the debug log and answers script requests for new windows by
 * handing back a fresh WebView that uses the ad's own link-handling client.
 */
package com.socdm.adgeneration;

import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AdWebChromeClient extends WebChromeClient {
	
	private AdView adView;
	
	AdWebChromeClient(AdView adView) {
		this.adView = adView;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage cm) {
		Log.d("ADG", cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
		return true;
	}
	
	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		final WebView newView = new WebView(view.getContext());
		newView.setWebViewClient(new AdWebViewClient(adView));
		
		// The window message carries a transport, and the new view must be set on it before the
		// message is sent so the page receives that view.
		final WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
		transport.setWebView(newView);
		resultMsg.sendToTarget();
		
		boolean ret = super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ret = true;
		}
		
		return ret;
	}
	
}
