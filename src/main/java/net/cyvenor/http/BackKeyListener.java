/*
 * Consumes back key presses on a dialog, passing each to the activity when cancelable is set and
 * the activity implements BackKeyHandler.
 */
package net.cyvenor.http;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

	final Activity activity;

	final boolean cancelable;

	BackKeyListener(boolean cancelable, Activity activity) {
		this.cancelable = cancelable;
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			if (cancelable && activity instanceof BackKeyHandler) {
				((BackKeyHandler) activity).onBackKeyPressed();
			}
			// Every back key-down returns true even when nothing is passed on, so the dialog never
			// handles it itself; other keys and key-up events return false.
			handled = true;
		}
		return handled;
	}

}
