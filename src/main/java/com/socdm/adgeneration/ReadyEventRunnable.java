/*
 * Fires the MRAID ready event in the current ad WebView; the ready command posts it.
 */
package com.socdm.adgeneration;

class ReadyEventRunnable implements Runnable{
	private MraidCommands mraidCommands;
	ReadyEventRunnable(MraidCommands mraidCommands){
		this.mraidCommands = mraidCommands;
	}	
	public void run() {
		mraidCommands.adView.getCurrentWebView().loadUrl("javascript:mraidview.fireReadyEvent()");				
	}
}
