package jp.ad.feed;

import android.util.Log;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

/**
 * Sends the click for one content index and reports the landing page URL back to the controller.
 */
class ClickRequest extends HttpLoader implements Runnable {

	//-----------------------------------------------------------------------
	//  methods
	//-----------------------------------------------------------------------
	@Override
	protected boolean isSuccess(StatusLine status) {
		int code = status.getStatusCode();
		// Only a redirect counts as success, because the landing page URL comes from the Location
		// header.
		return code == 301 || code == 302;
	}

	@Override
	protected boolean isRedirecting() {
		// Redirects are not followed, so the 301/302 response itself is read.
		return false;
	}

	protected String getRedirectLocation(HttpResponse response) {
		// Check to see if there is a redirect link in the header
		Header[] headerLocations = response.getHeaders("Location");
		// Uses the first Location header, or null when there is none.
		boolean gotRedirectLink = headerLocations != null && headerLocations.length != 0;
		if (gotRedirectLink) {
			// Get the location header to find out where to redirect to
			return headerLocations[0].getValue();
		} else {
			// No redirect link
			return null;
		}
	}

	@Override
	protected Object readBody(HttpResponse response) {
		// The landing page URL is taken from the Location header
		return getRedirectLocation(response);
	}

	@Override
	public String getUrl()
	{
		return getBaseUrl()+controller._mediaCode+"/click.cgi?idx="+index+"&ucd="+AdController._sessionKey;
	}

	@Override
	public void run() {
		controller.subtaskStarted(this);
		if(AdConfig.logLevel > 0) {
			Log.v("aid","start clickent("+getUrl()+")");
		}
		start();
		String location = (String) getResult();
		if(AdConfig.logLevel > 0) {
			Log.v("aid","clickent("+getUrl()+") \n lpURL: "+location);
		}
		// A null location, with no header or no result, is reported as a failure.
		if(location != null) {
			controller.clickAgentDidReceiveLpUrl(location, index);
		}else{
			controller.clickAgentDidFailToReceiveLpUrl(index);
		}
	}

	//-----------------------------------------------------------------------
	//  instance variables
	//-----------------------------------------------------------------------
	AdController controller;
	int index;
}
