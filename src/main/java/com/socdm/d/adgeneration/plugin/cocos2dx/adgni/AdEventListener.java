/*
 * Passes ad SDK listener callbacks to native code. Each override sends one fixed event name and
 * the owner's locationId through receiveAdMessage, and it reaches the owner through the
 * AdSetupTask that created the listener. If the native method is not linked, the
 * UnsatisfiedLinkError is logged under tag "ADG" and swallowed, so the callback still returns
 * normally.
 */
package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

import android.util.Log;

import com.socdm.adgeneration.AdListener;

class AdEventListener extends AdListener {
	private AdSetupTask setupTask;

	AdEventListener(AdSetupTask setupTask) {
		super();
		this.setupTask = setupTask;
	}

	public void onInternalBrowserOpen() {
		try {
			// The event name is the only value that tells the receiver which callback fired, and
			// locationId tells it which ad the event came from.
			this.setupTask.owner.receiveAdMessage("ADGBrowserShow", this.setupTask.owner.locationId);
		} catch (UnsatisfiedLinkError e) {
			Log.d("ADG", Log.getStackTraceString(e));
		}
	}

	public void onInternalBrowserClose() {
		try {
			this.setupTask.owner.receiveAdMessage("ADGBrowserClose", this.setupTask.owner.locationId);
		} catch (UnsatisfiedLinkError e) {
			Log.d("ADG", Log.getStackTraceString(e));
		}
	}

	public void onVideoPlayerStart() {
		try {
			this.setupTask.owner.receiveAdMessage("ADGVideoShow", this.setupTask.owner.locationId);
		} catch (UnsatisfiedLinkError e) {
			Log.d("ADG", Log.getStackTraceString(e));
		}
	}

	public void onVideoPlayerEnd() {
		try {
			this.setupTask.owner.receiveAdMessage("ADGVideoDisappear", this.setupTask.owner.locationId);
		} catch (UnsatisfiedLinkError e) {
			Log.d("ADG", Log.getStackTraceString(e));
		}
	}

	public void onFailedToReceiveAd() {
		try {
			this.setupTask.owner.receiveAdMessage("ADGFailedToReceiveAd", this.setupTask.owner.locationId);
		} catch (UnsatisfiedLinkError e) {
			Log.d("ADG", Log.getStackTraceString(e));
		}
	}

	public void onReceiveAd() {
		try {
			this.setupTask.owner.receiveAdMessage("ADGReceiveAd", this.setupTask.owner.locationId);
		} catch (UnsatisfiedLinkError e) {
			Log.d("ADG", Log.getStackTraceString(e));
		}
	}
}
