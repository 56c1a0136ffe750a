/*
 * When the banner image arrives and the popup has not been stopped, opens GameFeatPopupActivity.
 * It passes the display mode, the ad fields PopupManager collected and the image. The image
 * travels in the intent as PNG bytes under banner_image, not as a Bitmap object. A failed download
 * shows nothing.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import jp.basicinc.gamefeat.android.sdk.view.GameFeatPopupActivity;

class PopupBannerListener implements BannerListener{
	final PopupManager popupManager;

	PopupBannerListener(PopupManager popupManager) {
		this.popupManager = popupManager;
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
	public void onSuccess(Bitmap bm) {
		if (!popupManager.isStop) {
			popupManager.banner = Bitmap.createBitmap(bm);
			Intent intent = new Intent(popupManager.context,
					GameFeatPopupActivity.class);
			intent.putExtra("display_mode",
					popupManager.displayMode);

			intent.putExtra("redirect_url",
					popupManager.redirectUrl);
			intent.putExtra("link_type",
					popupManager.linkType);
			intent.putExtra("package_name",
					popupManager.mPackagename);
			intent.putExtra("ad_id", popupManager.mAdid);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect.
			popupManager.banner.compress(Bitmap.CompressFormat.PNG, 100, baos);
			intent.putExtra("banner_image", baos.toByteArray());

			popupManager.context.startActivity(intent);
		}
	}

}
