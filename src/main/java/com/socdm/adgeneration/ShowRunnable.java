/*
 * Applies the MRAID show command on the handler: it fires the default state event and then calls
 * adgViewVisible and start.
 */
package com.socdm.adgeneration;

class ShowRunnable implements Runnable{
	private MraidCommands mraidCommands;
	ShowRunnable(MraidCommands mraidCommands){
		this.mraidCommands = mraidCommands;
	}
	public void run() {
		mraidCommands.adView.getCurrentWebView().loadUrl("javascript:mraidview.fireChangeEvent( { state: 'default' } )");
		mraidCommands.adView.adgViewVisible();
		mraidCommands.adView.start();				
	}
}
