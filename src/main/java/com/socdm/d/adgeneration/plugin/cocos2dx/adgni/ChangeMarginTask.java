/*
 * Stores new margins on the owner and reapplies the owner's shared layoutParams to the AdView.
 * Before setup has created adView it does nothing, and the margins are not stored either.
 */
package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

class ChangeMarginTask implements java.lang.Runnable {
	private ADGNICocos2dx owner;
	private int top;
	private int left;
	private int right;
	private int bottom;

	ChangeMarginTask(ADGNICocos2dx owner, int left, int top, int right, int bottom) {
		this.owner = owner;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public void run() {
		if (this.owner.adView != null) {

			owner.marginLeft = this.left;
			owner.marginTop = this.top;
			owner.marginRight = this.right;
			owner.marginBottom = this.bottom;

			this.owner.layoutParams.setMargins(owner.marginLeft, owner.marginTop, owner.marginRight, owner.marginBottom);
			// Passing the params again makes the view lay itself out with the edited margins.
			this.owner.adView.setLayoutParams(owner.layoutParams);
		}
	}
}
