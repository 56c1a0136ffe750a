/*
 * Applies an MRAID resize, or an expand without a URL, on the handler. It sets the ad WebView's
 * height from the "h" parameter, fires the matching state event, and calls adRotateStop.
 */
package com.socdm.adgeneration;

import android.content.res.Resources;
import android.widget.FrameLayout;

import java.util.Map;

class ResizeRunnable implements Runnable{
	private MraidCommands mraidCommands;
	ResizeRunnable(MraidCommands mraidCommands){
		this.mraidCommands = mraidCommands;
	}	
	public void run() {
		float height = 0;
		// Only "h" is used: "w" is ignored and the width always fills the parent. A missing or
		// non-numeric h leaves the height at 0.
		for(Map.Entry<String,String> e:((Map<String, String>)mraidCommands.mraidParameters).entrySet()){
			String paramKey = e.getKey();
			if("w".equals(paramKey)){

			}else if("h".equals(paramKey)){
				try {
					height = Float.valueOf((String)mraidCommands.mraidParameters.get(paramKey));
				} catch (NumberFormatException ex) {
					// a height that is no number counts as none
				}
			}
		}		
		Resources mResources = mraidCommands.adView.context.getResources();

		int displayWidth = mResources.getDisplayMetrics().widthPixels;
		int displayHeight = mResources.getDisplayMetrics().heightPixels;			
		
		float scale = 0;
		if(displayWidth <= displayHeight){
			scale = (float)displayWidth / 320;
		}else{
			scale = (float)displayHeight / 320;
		}			
		// The scale is the shorter display side divided by 320. On a 1080x1920 display it is
		// 3.375, so h=250 gives 843 px.
		int scaledHeight = (int)(scale * height);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,scaledHeight);			
		mraidCommands.adView.getCurrentWebView().setLayoutParams(params);
		if(mraidCommands.expandPending){
			mraidCommands.adView.getCurrentWebView().loadUrl("javascript:mraidview.fireChangeEvent( { state: 'expanded' } )");
			// The flag is cleared here, so only the first resize after an expand reports
			// 'expanded'.
			mraidCommands.expandPending = false;
		}else{
			mraidCommands.adView.getCurrentWebView().loadUrl("javascript:mraidview.fireChangeEvent( { state: 'resized' } )");
		}
		
		mraidCommands.adView.adRotateStop();			
	}
}
