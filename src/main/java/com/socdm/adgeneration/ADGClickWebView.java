/*
 * A full-screen activity with a button strip above a JavaScript-enabled web view. The button
 * finishes the activity, and onDestroy releases the web view before the superclass runs.
 */
package com.socdm.adgeneration;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

// The internal browser: shows the "url" extra until it is closed.
public class ADGClickWebView extends Activity implements View.OnClickListener {
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView; Android rejects a feature request once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		Button close = new Button(this);
		close.setText("閉じる");
		close.setOnClickListener(this);
		linearLayout.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.webView = new WebView(this);
		this.webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this web view instead of handing them
		// to another app.
		this.webView.setWebViewClient(new WebViewClient());
		// Height 0 with weight 1 gives the web view all the height left below the button.
		linearLayout.addView(this.webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(linearLayout);
		this.webView.loadUrl(getIntent().getStringExtra("url"));
	}

	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		this.webView.destroy();
		super.onDestroy();
	}
}
