/*
 * Decides whether the ad WebView shows anything by drawing it into a bitmap and scanning for a
 * pixel that differs from the top-left one, then reports the verdict to the listener. A blank
 * result also increments the view's consecutiveFailures counter.
 */
package com.socdm.adgeneration;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

class AdBlankCheckTask implements Runnable {
	private AdCheckListener listener;
	private AdView adView;
	private WebView webView;

	AdBlankCheckTask(AdView adView, WebView webView, AdCheckListener listener) {
		this.adView = adView;
		this.webView = webView;
		this.listener = listener;

	}

	public void run() {
		Boolean isAd = false;

		// An ad is assumed to be shown once any pixel right of the first 10% of the width
		// differs from the top-left pixel.
		try {
			// createBitmap throws IllegalArgumentException for a zero width or height, so a view
			// that has not been laid out yet is counted as an ad, not as a blank.
			Bitmap bm = Bitmap.createBitmap(webView.getWidth(),
					webView.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			webView.draw(canvas);

			int width = bm.getWidth();
			int height = bm.getHeight();
			int[] pixels = new int[width * height];
			bm.getPixels(pixels, 0, width, 0, 0, width, height);

			int baseColor;
			if (width > 0 && height > 0) {
				// For example, a width of 320 gives an xStart of 32.
				int xStart = (int) ((double) width * 0.1);
				baseColor = pixels[0];

				for (int y = 0; y < height; y++) {
					for (int x = xStart; x < width; x++) {
						if (baseColor != pixels[y * width + x]) {
							isAd = true;
							break;
						}
					}
					if (isAd) {
						break;
					}
				}
			}
		} catch (IllegalArgumentException e) {
			isAd = true;
		} catch (NullPointerException e) {
			isAd = true;
		}

		if (!isAd){
			adView.consecutiveFailures++;
		}

		if (this.listener != null) {
			if (isAd) {
				this.listener.isAd();
			} else {
				this.listener.noAd();
			}
		}
	}
}
