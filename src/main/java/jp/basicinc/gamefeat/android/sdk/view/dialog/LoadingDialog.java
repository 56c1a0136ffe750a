/*
 * Shows a borderless loading dialog built in code: a background image read from assets with a
 * large indeterminate spinner centred on top. The layout is built in onCreate, and the window's
 * own background is cleared so that only these two views show.
 */
package jp.basicinc.gamefeat.android.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import jp.basicinc.gamefeat.android.sdk.util.BitmapUtils;

/**
 * ローディングの時に表示されるダイアログです.
 */
public class LoadingDialog extends Dialog {

	/**
	 * コンストラクタ
	 *
	 * @param context
	 */
	public LoadingDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView; Android rejects window feature requests once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		FrameLayout layout = new FrameLayout(getContext());

		ImageView loadingImageView = new ImageView(getContext());
		// getAssetsImage prints the error and returns null instead of throwing when the asset
		// can't be read.
		Bitmap bmp = BitmapUtils.getAssetsImage(getContext(), "gamefeat_bg_loading.png");
		loadingImageView.setImageDrawable(BitmapUtils.convertBitmapToDrawable(getContext(), bmp));
		layout.addView(loadingImageView, new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT,
			FrameLayout.LayoutParams.WRAP_CONTENT));

		ProgressBar loadingProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT,
			FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// Index 1 puts the spinner after the image, and a FrameLayout draws later children on top.
		layout.addView(loadingProgressBar, 1, params);

		setContentView(layout);

		// Without this the default dialog frame and background would show around the image.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
}
