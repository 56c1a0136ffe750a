/* Stand-in for the reward SDK (a reward service, not available here): the offer wall, a plain screen showing the wall's page. */
package net.cyvenor.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class OfferWallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView wall = new WebView(this);
		setContentView(wall);
		wall.loadUrl(getIntent().getDataString());
	}
}
