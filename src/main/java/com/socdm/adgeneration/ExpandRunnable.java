/*
 * Handles an MRAID expand that carries a URL by opening that URL in the in-app browser activity.
 */
package com.socdm.adgeneration;

import android.content.Intent;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class ExpandRunnable implements Runnable{
	private MraidCommands mraidCommands;
	ExpandRunnable(MraidCommands mraidCommands){
		this.mraidCommands = mraidCommands;
	}	
	public void run() {
		Log.i("ADGMraid","Processing Expand Command...");
		try {
			// The parameter is URL-encoded, so it is decoded first.
			String url = URLDecoder.decode((String) mraidCommands.mraidParameters.get("url"),"utf-8");
						
			Intent intent = new Intent(mraidCommands.adView.context, ADGClickWebView.class);
			intent.putExtra("url", url);
			
            if(( mraidCommands.adView.adListener != null )){
            	mraidCommands.adView.adListener.onInternalBrowserOpen();
			}
            
			// The listener is notified and the ad gets its expanded event before the activity
			// starts. An unsupported encoding only prints a stack trace.
			mraidCommands.adView.getCurrentWebView().loadUrl("javascript:mraidview.fireChangeEvent( { state: 'expanded' } )");
			mraidCommands.adView.context.startActivity(intent);				
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}			
	}
}
