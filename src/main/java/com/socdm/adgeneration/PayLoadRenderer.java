/*
 * Runs on the UI thread after the wait: with a script available it loads a page wrapping it plus a
 * getPayLoad helper into the manager's WebView and exposes the callback bridge as Android;
 * otherwise it ends processing.
 */
package com.socdm.adgeneration;

class PayLoadRenderer implements Runnable {

	private PayLoadWaiter waiter;
	
	PayLoadRenderer(PayLoadWaiter waiter) {
		this.waiter = waiter;
	}
	
	@Override
	public void run() {
		if (!waiter.owner.canGetPayLoad()) {
			waiter.listener.finishProcess();
		} else {
			String html = "<html><body>"
						+ "<script type=\"text/javascript\">" + PayLoadManager.prefsScript + "</script>"
						+ "<script type=\"text/javascript\">"
                        + "function getPayLoad(){return fortyone.collect();};"
                        + "</script></body></html>";
				
			try {
				waiter.owner.webView.getSettings().setJavaScriptEnabled(true);
				waiter.owner.webView.addJavascriptInterface(new NativeCallbackBridge(waiter.owner), "Android");
				waiter.owner.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			} catch (NullPointerException e) {
				waiter.listener.finishProcess();
			}
		}
	}

}
