/*
 * Reacts to ad page events for the AdView: a page title containing 404 or a load error hides the
 * ad, SSL errors cancel the load, and a valid link opens in the internal browser or an external
 * app before the page stops loading.
 */
package com.socdm.adgeneration;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient {
	
	private AdView adView;
	
	AdWebViewClient(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		final String title = view.getTitle();
		// A null title counts as no error, while any title containing 404, such as "404 Not
		// Found", counts as one.
		final boolean detectHttpError = (title != null) ? title.indexOf("404") != -1 : false;
		
		if (detectHttpError) {
			adView.loadState = 0;
			adView.adgViewGone();
			
			// Failure handling runs only for the view currently shown, not for the other view in
			// the pair.
			if (view == adView.getCurrentWebView()) {
				adView.handleLoadFailure();
			}
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		adView.loadState = 0;
		adView.adgViewGone();
		
		if (view == adView.getCurrentWebView()) {
			adView.handleLoadFailure();
		}
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (URLUtil.isValidUrl(url)) {
			// privacy and opt-out pages open in the internal browser, everything else externally
			if (url.equals("http://partner-ads.example/sp/privacy/index.html") || url.equals("http://www.optout-service.example/optout/")) {
				adView.internalBrowserOpened = true;
			    Intent intent = new Intent(adView.context, ADGClickWebView.class);
			    intent.putExtra("url", url);
		        if (adView.adListener != null) adView.adListener.onInternalBrowserOpen();
			    adView.context.startActivity(intent);
			    view.stopLoading();
			} else {
				AdView.notifyOpenUrl(adView);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				adView.context.startActivity(intent);
				view.stopLoading();
			}
			// Views outside the two-entry pair, such as those made for new windows, are destroyed
			// after the click.
			if (!view.equals(adView.webViews[0]) && !view.equals(adView.webViews[1])) {
				view.destroy();
			}
		}
		// Returning true for every URL, valid or not, keeps the WebView itself from navigating.
		return true;
	}

}
