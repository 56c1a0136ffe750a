/*
 * Downloads the prefs script on a background thread into the manager's shared static field and
 * stamps the fetch time in seconds when the body is non-empty.
 */
package com.socdm.adgeneration;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

class PrefsFetcher implements Runnable {
	
    private PayLoadManager owner;
    
    PrefsFetcher(PayLoadManager plm) {
        owner = plm;
    }
	
	@Override
	public void run() {
		try {
			// Clearing first makes canGetPayLoad false during the fetch, and the script stays
			// empty if the request fails.
			PayLoadManager.prefsScript = "";

	    	HttpParams params = new BasicHttpParams();
	        params.setIntParameter("http.connection.timeout", 3000);

	    	DefaultHttpClient httpclient = new DefaultHttpClient(params);

	    	HttpGet httpget = new HttpGet("https://i.ad-platform.example/sdk/js/prefs.js");

	    	ResponseHandler<String> responseHandler = new BasicResponseHandler();
	    	try {
	    		PayLoadManager.prefsScript = httpclient.execute(httpget, responseHandler);
	    	} finally {
	    		// The connection manager is shut down even when execute throws.
	    		httpclient.getConnectionManager().shutdown();
	    	}

	    	// A status outside the 2xx range makes the handler throw ClientProtocolException,
	    	// which is caught below with the script left empty.
	    	if (PayLoadManager.prefsScript.length() > 0) {
	        	PayLoadManager.fetchTime = System.currentTimeMillis() / 1000;
	    	}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
	}

}
