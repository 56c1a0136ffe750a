/*
 * Static entry points the game's native code calls into the cloud SDK. Each public method wraps
 * its work in a task object and posts it, so it returns before the work runs. The exception is
 * start, which blocks on a latch and then returns sStartedFlg. setActivity must run first: post
 * goes through sActivity, and the ad views go into the layer setActivity adds. The static fields
 * are the state shared with the task classes: the SDK instance, the started flag, and the
 * currently placed ad views. finish and configurationChanged are package-private hooks for the
 * activity.
 */
package net.dravivan.cloud.plugin.c2dx;

import java.util.concurrent.CountDownLatch;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.dravivan.cloud.sdk.AppCCloud;

/**
 * The game's entries to the cloud SDK (static, called through JNI). Each task runs on the UI
 * thread; the ad views lie in one layer over the activity's content.
 * Gravity codes: horizontal 0 left, 1 center, 2 right; vertical 0 top, 1 center, 2 bottom.
 */
public class AppCCloudPlugin {
	static final String TAG = "AppCCloudPlugin";

	static AppCCloudActivity sActivity;
	static AppCCloud appCCloud;
	/**
	 * start returns whatever this holds once its latch opens; finish resets it to false.
	 */
	static boolean sStartedFlg;
	static FrameLayout sAdCLayout;
	static LinearLayout sSimpleView;
	static LinearLayout sMarqueeView;
	static LinearLayout sMoveIconView;
	static ImageView sMatchAppBannerView;
	static View sRecBannerView;

	static void setActivity(AppCCloudActivity activity) {
		sActivity = activity;
		// 広告レイヤーをコンテンツの上に重ねる
		sAdCLayout = new FrameLayout(activity);
		activity.addContentView(sAdCLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	static void removeView(View view) {
		// Null views and views with no ViewGroup parent are ignored.
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	/**
	 * Walks the whole tree and drops the drawable of every ImageView, so these views stop
	 * referencing their bitmaps; other view types are left as they are.
	 */
	static void clearImage(View view) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				clearImage(group.getChildAt(i));
			}
		}
	}

	/**
	 * Codes outside 1 and 2 fall back to left, so 5 or -1 gives Gravity.LEFT.
	 */
	static int cnvGravityHorizontal(int horizontal) {
		switch (horizontal) {
		case 1:
			return Gravity.CENTER_HORIZONTAL;
		case 2:
			return Gravity.RIGHT;
		default:
			return Gravity.LEFT;
		}
	}

	/**
	 * As with horizontal, any code other than 1 or 2 gives Gravity.TOP.
	 */
	static int cnvGravityVertical(int vertical) {
		switch (vertical) {
		case 1:
			return Gravity.CENTER_VERTICAL;
		case 2:
			return Gravity.BOTTOM;
		default:
			return Gravity.TOP;
		}
	}

	private static void post(Runnable task) {
		// Throws NullPointerException if setActivity has not run yet.
		sActivity.runOnUiThread(task);
	}

	/** Starts the SDK with the option flags on the UI thread and waits for its result, which also goes to the activity. */
	public static boolean start(int options) {
		// The latch has one count and is handed to the starter task; await keeps the calling
		// thread waiting until that count is released.
		CountDownLatch latch = new CountDownLatch(1);
		post(new AppCCloudStarter(options, latch));
		try {
			latch.await();
		} catch (InterruptedException e) {
			Log.e(TAG, "start interrupted", e);
			// Restores the interrupt flag so the caller can still see it, and returns false
			// without telling the activity.
			Thread.currentThread().interrupt();
			return false;
		}
		// Runs on the waiting caller's thread, not on the UI thread.
		sActivity.onAppCCloudStarted(sStartedFlg);
		return sStartedFlg;
	}

	public static void initCutin() {
		post(new CutinInitializer());
	}

	public static void callCutin() {
		post(new CutinCaller());
	}

	public static void callCutinFinish() {
		post(new CutinFinisher());
	}

	public static void refreshMatchApp() {
		post(new RefreshMatchAppTask());
	}

	// Activity終了時: 広告ビューとSDKのインスタンスを手放す
	static void finish() {
		// The clear task runs directly on the calling thread instead of being posted, so the views
		// are cleared before appCCloud and the flag are reset.
		new ClearAllAdViewsTask().run();
		appCCloud = null;
		sStartedFlg = false;
	}

	// 回転後、移動アイコンをタグの引数で置き直す
	static void configurationChanged() {
		// Does nothing when no move icon is placed; otherwise it re-adds the icon with the same
		// colors and gravity codes.
		if (sMoveIconView != null) {
			BannerStyle style = (BannerStyle) sMoveIconView.getTag();
			post(new AddMoveIconViewTask(style.skinColor, style.textColor, style.horizontal, style.vertical));
		}
	}

	static void setMatchAppBannerImage(Bitmap banner) {
		post(new SetMatchAppBannerImageTask(banner));
	}

	/**
	 * vertical uses the gravity codes from the class comment: 0 top, 1 center, 2 bottom.
	 */
	public static void addSimpleView(String skinColor, String textColor, int vertical) {
		post(new AddSimpleViewTask(skinColor, textColor, vertical));
	}

	public static void removeSimpleView() {
		post(new RemoveSimpleViewTask());
	}

	public static void addMarqueeView(String textColor, int vertical) {
		post(new AddMarqueeViewTask(textColor, vertical));
	}

	public static void removeMarqueeView() {
		post(new MarqueeViewRemover());
	}

	/**
	 * Both gravity arguments use the codes in the class comment. The task keeps them in the view's
	 * BannerStyle tag, which configurationChanged reads back.
	 */
	public static void addMoveIconView(String skinColor, String textColor, int horizontal, int vertical) {
		post(new AddMoveIconViewTask(skinColor, textColor, horizontal, vertical));
	}

	public static void removeMoveIconView() {
		post(new RemoveMoveIconViewTask());
	}

	public static void addMatchAppBanner(int horizontal, int vertical) {
		post(new AddMatchAppBannerTask(horizontal, vertical));
	}

	public static void removeMatchAppBanner() {
		post(new RemoveMatchAppBannerTask());
	}

	public static void addRecBanner(int vertical) {
		post(new AddRecBannerTask(vertical));
	}

	public static void removeRecBanner() {
		post(new RemoveRecBannerTask());
	}

	public static void clearAllAdViews() {
		post(new ClearAllAdViewsTask());
	}

	public static void callRecInterstitial() {
		post(new CallRecInterstitialTask());
	}

	public static void callRecInterstitialFinish() {
		post(new FinishRecInterstitialTask());
	}

	public static void callWebActivity() {
		post(new OpenWebActivityTask());
	}

	public static void setLeaderBoardInt(int id, int score) {
		post(new SetLeaderBoardIntTask(id, score));
	}

	public static void setLeaderBoardFloat(int id, float score) {
		post(new SetLeaderBoardFloatTask(id, score));
	}

	public static void incPlayCount() {
		post(new IncrementPlayCountTask());
	}

	public static void callGamersActivity() {
		post(new OpenGamersActivityTask());
	}

	public static void callPurchaseActivity() {
		post(new OpenPurchaseActivityTask());
	}

	public static void callRewardPointActivity() {
		post(new OpenRewardPointActivityTask());
	}

	public static void callRewardServiceActivity(String serviceId) {
		post(new OpenRewardServiceActivityTask(serviceId));
	}
}
