package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

import android.view.Gravity;

class ChangeGravityTask implements java.lang.Runnable {
	private ADGNICocos2dx owner;

	private String vertical;
	private String horizontal;

	ChangeGravityTask(ADGNICocos2dx owner, String vert, String hori) {
		this.owner = owner;
		this.vertical = vert;
		this.horizontal = hori;
	}

	/**
	 * Uses the same mapping as AdSetupTask: anything unrecognised becomes TOP and LEFT. The
	 * container must already exist.
	 */
	public void run() {
		int gravy = 0;
		// 縦
		if (this.vertical.equals("TOP")) {
			gravy = Gravity.TOP;
		} else if (this.vertical.equals("BOTTOM")) {
			gravy = Gravity.BOTTOM;
		} else {
			gravy = Gravity.TOP;// defaultTop
		}
		// 横
		if (this.horizontal.equals("LEFT")) {
			gravy |= Gravity.LEFT;
		} else if (this.horizontal.equals("CENTER")) {
			gravy |= Gravity.CENTER;
		} else if (this.horizontal.equals("RIGHT")) {
			gravy |= Gravity.RIGHT;
		} else {
			gravy |= Gravity.LEFT;// defaultLeft
		}
		// 配置の設定
		this.owner.container.setGravity(gravy);
	}
}
