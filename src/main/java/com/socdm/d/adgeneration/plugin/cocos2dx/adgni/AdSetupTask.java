/*
 * Runs on the UI thread to build the ad for its owner. It creates a RelativeLayout container whose
 * gravity places the banner, configures a new AdView, attaches an AdEventListener, adds the
 * container over the activity content and then puts the AdView inside it. container, adView and
 * layoutParams are written back to the owner, where the other tasks read them.
 */
package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.socdm.adgeneration.AdSize;
import com.socdm.adgeneration.AdView;
import com.socdm.adgeneration.Middleware;

class AdSetupTask implements java.lang.Runnable {
	final ADGNICocos2dx owner;

	AdSetupTask(ADGNICocos2dx owner) {
		super();
		this.owner = owner;
	}

	public void run() {
		// AdViewの親となるViewの設定
		owner.container = new RelativeLayout(owner.activity);
		// Vertical and horizontal flags are OR-ed together, so "BOTTOM" with "RIGHT" gives
		// Gravity.BOTTOM | Gravity.RIGHT. Unknown strings fall back to top and left, and a null
		// string throws NullPointerException.
		int gravity = 0;
		// 縦
		if (owner.vertical.equals("TOP")) {
			gravity = Gravity.TOP;
		} else if (owner.vertical.equals("BOTTOM")) {
			gravity = Gravity.BOTTOM;
		} else {
			gravity = Gravity.TOP;// defaultTop
		}
		// 横
		if (owner.horizontal.equals("LEFT")) {
			gravity |= Gravity.LEFT;
		} else if (owner.horizontal.equals("CENTER")) {
			// Gravity.CENTER also sets the vertical-center bit. TOP and BOTTOM already contain
			// that bit, so vertical placement stays the same.
			gravity |= Gravity.CENTER;
		} else if (owner.horizontal.equals("RIGHT")) {
			gravity |= Gravity.RIGHT;
		} else {
			gravity |= Gravity.LEFT;// defaultLeft
		}
		// 配置の設定
		owner.container.setGravity(gravity);

		owner.adView = new AdView(owner.activity);
		owner.adView.setMiddleware(Middleware.cocos2dx);
		//  android3.0以降のAdView用ハードウェアアクセラレータのoff
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// setLayerType exists only from API 11, which is why the call is guarded.
			owner.adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// LocationId指定
		owner.adView.setLocationId(owner.locationId);

		// SP is the fallback, used for "FREE" with a non-positive width or height and for any
		// unrecognised size string.
		AdSize size = AdSize.SP;
		if (owner.size.equals("FREE") && owner.width > 0 && owner.height > 0) {
			owner.adView.setAdFrameSize(AdSize.FREE.setSize(owner.width, owner.height));
		} else {
			if (owner.size.equals("SP")) {
				size = AdSize.SP;
			} else if (owner.size.equals("LARGE")) {
				size = AdSize.LARGE;
			} else if (owner.size.equals("RECT")) {
				size = AdSize.RECT;
			} else if (owner.size.equals("TABLET")) {
				size = AdSize.TABLET;
			}
			owner.adView.setAdFrameSize(size);
			// 広告フレームを表示
			owner.adView.setVisibility(View.VISIBLE);
		}

		// AdListener
		owner.adView.setAdListener(new AdEventListener(this));

		owner.activity.addContentView(owner.container, new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// paramsの作成
		owner.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Margins are applied only when at least one is positive. If all are zero or negative, the
		// params keep their zero defaults.
		if (owner.marginTop > 0 || owner.marginLeft > 0 || owner.marginRight > 0 || owner.marginBottom > 0) {
			owner.layoutParams.setMargins(owner.marginLeft, owner.marginTop, owner.marginRight, owner.marginBottom);
		}

		// addView
		owner.container.addView(owner.adView, owner.layoutParams);
	}
}
