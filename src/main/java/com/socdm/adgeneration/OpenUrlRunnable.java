/*
 * Opens the URL-encoded url of the MRAID open command in whatever app handles it through
 * ACTION_VIEW.
 */
package com.socdm.adgeneration;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class OpenUrlRunnable implements Runnable{
	private MraidCommands mraidCommands;
	OpenUrlRunnable(MraidCommands mraidCommands){
		this.mraidCommands = mraidCommands;
	}	
	public void run() {
		String url = (String) mraidCommands.mraidParameters.get("url");
		try {
			Uri uri = Uri.parse(URLDecoder.decode(url,"utf-8"));

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mraidCommands.adView.context.startActivity(intent);
		} catch (UnsupportedEncodingException e) {
			Log.i("ADGMraid","UnsupportedEncodingException:processMadOpenCommand");
		} catch (Exception e) {
			Log.i("ADGMraid","UnExpectedException:processMadOpenCommand");
		}			
	}
}
