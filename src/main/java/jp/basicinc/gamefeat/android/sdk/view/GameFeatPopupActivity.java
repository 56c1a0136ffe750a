/*
 * Popup ad screen built entirely from intent extras. The banner image bytes are decoded and
 * centered; tapping the banner opens the ad through GameFeatIconView.openAd and closes the screen,
 * and a button at the top right only closes it.
 */
package jp.basicinc.gamefeat.android.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.basicinc.gamefeat.android.sdk.api.GameFeatManager;

/**
 * ポップアップ広告の画面です。 バナーをタップすると広告先へ遷移し、閉じるボタンで閉じます。
 */
public class GameFeatPopupActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		// Same key and meaning as the overlay screen's DISPLAY_MODE: 1 is landscape, anything else
		// or a missing value is portrait.
		setRequestedOrientation(intent.getIntExtra("display_mode", 0) == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		FrameLayout layout = new FrameLayout(this);
		ImageView banner = new ImageView(this);
		byte[] image = intent.getByteArrayExtra("banner_image");
		// decodeByteArray returns null for bytes that are not an image, which leaves the banner
		// empty but still tappable.
		banner.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
		banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras are read at tap time from the captured intent. A missing link_type
				// arrives as null, which openAd sends down the browser path.
				GameFeatIconView.openAd(GameFeatPopupActivity.this, GameFeatManager.AD_TYPE_POPUP,
						intent.getStringExtra("link_type"), intent.getStringExtra("redirect_url"),
						intent.getStringExtra("package_name"), intent.getStringExtra("ad_id"));
				finish();
			}
		});
		layout.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		Button close = new Button(this);
		close.setText("閉じる");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Added after the banner, so it is drawn above it in the FrameLayout.
		layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(layout);
	}
}
