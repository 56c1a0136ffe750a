/*
 * Restores the ad WebView to its frame size for the MRAID close command, tells the ad it is back
 * in the default state, and calls resumeRefresh.
 */
package com.socdm.adgeneration;

import android.content.res.Resources;
import android.widget.FrameLayout;

class DefaultSizeRunnable implements Runnable{
	private MraidCommands mraidCommands;	
	DefaultSizeRunnable(MraidCommands mraidCommands){
		this.mraidCommands = mraidCommands;
	}	
	public void run() {	
		int scaledWidth,scaledHeight;	
		Resources mResources = mraidCommands.adView.context.getResources();

		int displayWidth = mResources.getDisplayMetrics().widthPixels;
		int displayHeight = mResources.getDisplayMetrics().heightPixels;			
		
		float scale = 0;
		if(displayWidth <= displayHeight){
			// The scale is the shorter display side divided by 320; for example, 720x1280 gives
			// 2.25.
			scale = (float)displayWidth / 320;
		}else{
			scale = (float)displayHeight / 320;
		}			
		// The width is converted from dp by dpToPx, while the height uses the display scale. A
		// frame height of 50 becomes 112 px at a scale of 2.25.
		scaledWidth = mraidCommands.adView.adFrameSize.getWidth();
		scaledHeight = (int)(scale * mraidCommands.adView.adFrameSize.getHeight());
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mraidCommands.adView.dpToPx(scaledWidth),scaledHeight);
				
		mraidCommands.adView.getCurrentWebView().setLayoutParams(params);
		mraidCommands.adView.getCurrentWebView().loadUrl("javascript:mraidview.fireChangeEvent( { state: 'default' } )");

		mraidCommands.adView.resumeRefresh();				
	}	
}
