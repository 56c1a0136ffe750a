/*
 * Stand-in for the cloud SDK (an ad and game service, not available here). start() succeeds when
 * the manifest carries the appc_media_key meta-data, else it toasts that the key is missing; ad
 * views are plain placeholders in the colours given, the match-app image a placeholder bitmap
 * handed to the activity; cutin, rec interstitial, web, gamers, purchase and reward are plain
 * screens (AppCCloudScreen), the cutin for the app's end finishing the activity when asked; the
 * purchase screen answers unpaid. Scores and play counts are kept in preferences. Gamers,
 * purchase and reward work only when turned on before start.
 */
package net.dravivan.cloud.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.EnumSet;
import java.util.Set;

import net.dravivan.cloud.sdk.res.TextResources;
import net.dravivan.cloud.sdk.text.JapaneseTexts;

public class AppCCloud {
	static final String TAG = "AppCCloud";
	static final String PREFS = "appc_cloud_gamers";
	// 課金画面から戻るときのリクエストコード
	static final int PURCHASE_REQUEST = 0x832D;

	final Activity activity;
	private final ag listener;
	private final Set<ad> features = EnumSet.noneOf(ad.class);
	final TextResources texts = new JapaneseTexts();

	public final AdPart Ad = new AdPart();
	public final GamersPart Gamers = new GamersPart();
	public final PurchasePart Purchase = new PurchasePart();
	public final RewardPart Reward = new RewardPart();

	public AppCCloud(Activity activity, ag listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public AppCCloud on(ad feature) {
		features.add(feature);
		return this;
	}

	public void start() {
		String key = null;
		try {
			Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			key = meta != null ? meta.getString("appc_media_key") : null;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "no application info", e);
		}
		if (TextUtils.isEmpty(key)) {
			Toast.makeText(activity, texts.トースト_appC_media_key_なし(), Toast.LENGTH_LONG).show();
			listener.onAppCCloudStarted(false);
			return;
		}
		Log.i(TAG, "start " + features);
		listener.onAppCCloudStarted(true);
	}

	private boolean isOn(ad feature) {
		if (!features.contains(feature)) {
			Log.w(TAG, feature + " is not on");
		}
		return features.contains(feature);
	}

	private Intent screen(String name, String title) {
		return new Intent(activity, AppCCloudScreen.class).putExtra(AppCCloudScreen.NAME, name).putExtra(AppCCloudScreen.TITLE, title);
	}

	private LinearLayout bar(String text, int background, int color) {
		LinearLayout view = new LinearLayout(activity);
		TextView label = new TextView(activity);
		label.setText(text);
		label.setBackgroundColor(background);
		label.setTextColor(color);
		view.addView(label);
		return view;
	}

	private static Bitmap placeholder(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	public class AdPart {
		private ImageView matchAppView;
		private boolean cutinReady;

		public LinearLayout loadSimpleView(String skinColor, String textColor) {
			return bar(texts.テキスト_おすすめアプリ(), Color.parseColor(skinColor), Color.parseColor(textColor));
		}

		public LinearLayout loadMarqueeView(String textColor) {
			LinearLayout view = bar(texts.広告_タイトル(), Color.TRANSPARENT, Color.parseColor(textColor));
			TextView label = (TextView) view.getChildAt(0);
			label.setSingleLine();
			label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			label.setSelected(true);
			return view;
		}

		public LinearLayout loadMoveIconView(String skinColor, String textColor) {
			return bar(texts.テキスト_おすすめアプリ(), Color.parseColor(skinColor), Color.parseColor(textColor));
		}

		public LinearLayout loadRecBannerView() {
			return bar(texts.広告_タイトル(), Color.rgb(0x20, 0x60, 0x30), Color.WHITE);
		}

		/** Shows a grey placeholder in the view until the banner comes back through the activity's onMatchAppCreateLayout. */
		public void setMatchAppView(ImageView view) {
			matchAppView = view;
			view.setImageDrawable(new ColorDrawable(Color.LTGRAY));
			refreshMatchApp();
		}

		public void refreshMatchApp() {
			if (matchAppView == null || !(activity instanceof br)) {
				return;
			}
			final Bitmap icon = placeholder(48, 48, Color.rgb(0xE0, 0x80, 0x20));
			final Bitmap banner = placeholder(320, 50, Color.rgb(0x20, 0x40, 0xA0));
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					((br) activity).onMatchAppCreateLayout("match-app", texts.テキスト_おすすめアプリ(), texts.広告_タイトル(), icon, banner);
				}
			});
		}

		public void initCutin() {
			cutinReady = true;
		}

		public void callCutin() {
			if (cutinReady) {
				activity.startActivity(screen("cutin", texts.広告_タイトル()));
			}
		}

		/** The cutin in its form for the app's end; with finish the activity finishes behind it. */
		public void callCutinFinish(boolean finish) {
			if (cutinReady) {
				activity.startActivity(screen("cutin", texts.広告_タイトル()).putExtra(AppCCloudScreen.FINISH, true));
			}
			if (finish) {
				activity.finish();
			}
		}

		public void callRecInterstitial() {
			activity.startActivity(screen("rec_interstitial", texts.広告_タイトル()));
		}

		/** The rec interstitial in its form for the app's end. */
		public void callRecInterstitialFinish() {
			activity.startActivity(screen("rec_interstitial", texts.広告_タイトル()).putExtra(AppCCloudScreen.FINISH, true));
		}

		public void callWebActivity() {
			activity.startActivity(screen("web", texts.テキスト_おすすめアプリ()));
		}
	}

	public class GamersPart {
		private SharedPreferences prefs() {
			return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		}

		public void setLeaderBoard(int id, int score) {
			if (isOn(ad.GAMERS)) {
				prefs().edit().putString(AppCCloudScreen.BOARD + id, String.valueOf(score)).apply();
			}
		}

		public void setLeaderBoard(int id, float score) {
			if (isOn(ad.GAMERS)) {
				prefs().edit().putString(AppCCloudScreen.BOARD + id, String.valueOf(score)).apply();
			}
		}

		public void incPlayCount() {
			if (isOn(ad.GAMERS)) {
				prefs().edit().putInt(AppCCloudScreen.PLAY_COUNT, prefs().getInt(AppCCloudScreen.PLAY_COUNT, 0) + 1).apply();
			}
		}

		public void callGamersActivity() {
			if (isOn(ad.GAMERS)) {
				activity.startActivity(screen("gamers", "Gamers"));
			}
		}
	}

	public class PurchasePart {
		public void callPurchaseActivity() {
			if (isOn(ad.PURCHASE)) {
				activity.startActivityForResult(screen("purchase", "Purchase"), PURCHASE_REQUEST);
			}
		}
	}

	public class RewardPart {
		public void callRewardPointActivity() {
			if (isOn(ad.REWARD)) {
				activity.startActivity(screen("reward_point", "Reward"));
			}
		}

		public void callRewardServiceActivity(String serviceId) {
			if (isOn(ad.REWARD)) {
				activity.startActivity(screen("reward_service", "Reward").putExtra(AppCCloudScreen.SERVICE_ID, serviceId));
			}
		}
	}
}
