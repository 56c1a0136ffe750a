/*
 * After UUID registration succeeds, continues loadAd's flow: it draws the cached icon array while
 * it is still fresh, or otherwise requests the ad list. A failed registration leaves the icons
 * unloaded.
 */
package jp.basicinc.gamefeat.android.sdk.api;

class IconUuidListener implements ApiListener {
	final IconManager iconManager;

	IconUuidListener(IconManager iconManager) {
		this.iconManager = iconManager;
	}

	@Override
	public void onError() {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess() {
			if (!iconManager.isUpdateIconAdList()) {
				iconManager.drawIcon(iconManager.manager.getIconArray());
			} else {
				iconManager.getIconAd();
			}
	}

}
