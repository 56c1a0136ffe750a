/*
 * A vertical LinearLayout that shows one icon ad as an image above the app name. loadIconView sets
 * the text and its color from IconManager, asks IconManager for the icon bitmap, and makes a tap
 * call openAd. openAd is shared with the popup screen: it records CPI for the ad, then opens the
 * store when link_type is "1" or the redirect URL in a browser otherwise. unsetView empties the
 * view and removes the tap handler.
 */
package jp.basicinc.gamefeat.android.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.basicinc.gamefeat.android.sdk.api.AppInfo;
import jp.basicinc.gamefeat.android.sdk.api.BannerListener;
import jp.basicinc.gamefeat.android.sdk.api.GameFeatManager;
import jp.basicinc.gamefeat.android.sdk.api.IconManager;

/**
 * アイコン広告を表示するViewです。 IconManager.setIconViewで登録し、アイコンとアプリ名を表示します。
 */
public class GameFeatIconView extends LinearLayout {

	// link_typeがこの値の時はマーケット、それ以外はredirect_urlをブラウザで開く
	static final String LINK_TYPE_MARKET = "1";

	private ImageView mIcon;
	private TextView mName;

	public GameFeatIconView(Context context) {
		this(context, null);
	}

	public GameFeatIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mIcon = new ImageView(context);
		mName = new TextView(context);
		mName.setGravity(Gravity.CENTER);
		addView(mIcon);
		addView(mName);
	}

	/**
	 * アイコン広告を表示します。
	 */
	public void loadIconView(String iconUrl, final String redirectUrl, final String linkType, String text,
			final String packageName, final String adId) {
		IconManager iconManager = IconManager.getInstance(getContext());
		mName.setText(text);
		mName.setTextColor(iconManager.getIconTextColor());
		// Only onSuccess sets an image, so after an error the view keeps any icon it showed
		// before.
		iconManager.getBanner(new BannerListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onError() {
			}

			@Override
			public void onSuccess(Bitmap bm) {
				mIcon.setImageBitmap(bm);
			}
		}, iconUrl);
		// setOnClickListener also makes the view clickable, which is why unsetView calls
		// setClickable(false) as well as clearing the listener.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAd(getContext(), GameFeatManager.AD_TYPE_ICON, linkType, redirectUrl, packageName, adId);
			}
		});
	}

	/**
	 * アイコン広告の表示を消します。
	 */
	public void unsetView() {
		mIcon.setImageDrawable(null);
		mName.setText("");
		setOnClickListener(null);
		setClickable(false);
	}

	/**
	 * 広告をCPI計上の対象にして、link_typeに従って遷移する
	 */
	static void openAd(Context context, String type, String linkType, String redirectUrl, String packageName,
			String adId) {
		GameFeatManager manager = GameFeatManager.getIncetance(context);
		// CPI is recorded before either link type is followed.
		manager.addCpi(packageName, adId, type);
		AppInfo info = new AppInfo(packageName, adId);
		// The constant is the receiver of equals, so a null linkType takes the browser path.
		if (LINK_TYPE_MARKET.equals(linkType)) {
			manager.startMarket(context, info);
		} else {
			manager.startBrowser(context, info, redirectUrl);
		}
	}
}
