/*
 * Recomputes the container gravity from new vertical and horizontal strings, using the same
 * mapping and top/left defaults as AdSetupTask, and applies it on the UI thread. It needs
 * owner.container from an earlier setup, and a null container or string throws
 * NullPointerException.
 */
package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

import android.view.Gravity;

class ChangeGravityTask implements java.lang.Runnable {
	private ADGNICocos2dx owner;

	private String vertical;
	private String horizontal;

	ChangeGravityTask(ADGNICocos2dx owner, String vertical, String horizontal) {
		this.owner = owner;
		this.vertical = vertical;
		this.horizontal = horizontal;
	}

	public void run() {
		int gravity = 0;
		// 縦
		if (this.vertical.equals("TOP")) {
			gravity = Gravity.TOP;
		} else if (this.vertical.equals("BOTTOM")) {
			gravity = Gravity.BOTTOM;
		} else {
			gravity = Gravity.TOP;// defaultTop
		}
		// 横
		if (this.horizontal.equals("LEFT")) {
			gravity |= Gravity.LEFT;
		} else if (this.horizontal.equals("CENTER")) {
			gravity |= Gravity.CENTER;
		} else if (this.horizontal.equals("RIGHT")) {
			gravity |= Gravity.RIGHT;
		} else {
			gravity |= Gravity.LEFT;// defaultLeft
		}
		// 配置の設定
		this.owner.container.setGravity(gravity);
	}
}
