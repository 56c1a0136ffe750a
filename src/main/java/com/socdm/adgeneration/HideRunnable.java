/*
 * Applies the MRAID hide command on the handler: it fires the hidden state event and then calls
 * adgViewGone and stop.
 */
package com.socdm.adgeneration;

class HideRunnable implements Runnable{
	private MraidCommands mraidCommands;
	HideRunnable(MraidCommands mraidCommands){
		this.mraidCommands = mraidCommands;
	}
	public void run() {
		mraidCommands.adView.getCurrentWebView().loadUrl("javascript:mraidview.fireChangeEvent( { state: 'hidden' } )");
		mraidCommands.adView.adgViewGone();
		mraidCommands.adView.stop();				
	}
}
