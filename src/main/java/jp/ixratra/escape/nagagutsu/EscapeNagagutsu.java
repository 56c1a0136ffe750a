/*
 * Hosts the game in an Activity and offers static entry points for the banner, the interstitial,
 * the review prompt, links, analytics and tweets, all of which go through the static fields me and
 * adfurikunView set in onCreate, so none may run before it. onCreate builds a banner overlay,
 * hides it and starts preloading two ad dialogs, and onDestroy releases the same things. Lifecycle
 * callbacks pass pause and resume to the banner and start and stop to analytics, while resume and
 * purchase results tell native code to update points.
 */
package jp.ixratra.escape.nagagutsu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import jp.ad.feed.PopupStyle;
import jp.ixratra.escape.nagagutsu.cocosExt.AidPlugin;
import jp.ixratra.escape.nagagutsu.cocosExt.Cyvenor;
import jp.tjkapp.adfurikunsdk.AdfurikunIntersAd;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;
import jp.tjkapp.adfurikunsdk.OnAdfurikunIntersAdFinishListener;

import net.dravivan.cloud.plugin.c2dx.AppCCloudActivity;
import net.dravivan.cloud.sdk.AppCCloud;

import com.review.request.ReviewRequest;

public class EscapeNagagutsu extends AppCCloudActivity implements OnAdfurikunIntersAdFinishListener
{
	private static final String TAG = "EscapeNagagutsu";

	// アプリ内課金を伴うかどうか
	public static final boolean IS_IN_APP_PURCHASE = true;
	// 追加ポイントキー.
	private static final String APPC_POINT_KEY = "itemKeys";

	// adfurikun
	public static final String ADFURIKUN_APPID = "YOUR_ADFURIKUN_INTERS_APP_ID"; //交差広告用
	public static final String ADFURIKUN_BANNER_APPID = "YOUR_ADFURIKUN_BANNER_APP_ID"; //バナー広告用
	/**
	 * INTERSAD_DEFAULT (0) is the code passed when showing the interstitial; INTERSAD_CUSTOM (1)
	 * is the code onAdfurikunIntersAdCustomClose matches to finish the Activity.
	 */
	public static final int INTERSAD_DEFAULT = 0;
	public static final String INTERSAD_TITLEBAR_TEXT = "ジルからのおススメ";
	public static final int INTERSAD_DEFAULT_MAX = 0;
	public static final int INTERSAD_DEFAULT_FREQUENCY = 1;
	public static final String INTERSAD_BUTTON_NAME = "チェックする";
	public static final int INTERSAD_CUSTOM = 1;
	public static final int INTERSAD_CUSTOM_MAX = 0;
	public static final int INTERSAD_CUSTOM_FREQUENCY = 1;
	public static final String INTERSAD_CUSTOM_BUTTON_NAME = "終了";
	// 広告ダイアログ (jp.ad.feed) の配信タグ
	public static final String AID_MEDIA_CODE = "YOUR_AID_MEDIA_CODE";
	/**
	 * Created in showAdfurikun and static so the static banner methods can reach it; null until
	 * onCreate has run.
	 */
	public static AdfurikunLayout adfurikunView;

	protected static AppCCloud appCCloud;

	private static Context sContext = null;
	/**
	 * Each static method here except the two banner ones dereferences this, so each needs onCreate
	 * to have run.
	 */
	static Activity me = null;
	// 広告ダイアログ (画像、テキスト)
	private AidPlugin aidImage, aidText;
	
	// 広告のLayoutParam
	public static RelativeLayout.LayoutParams adfurikunBannerLayoutParamsBottom;
	/**
	 * The banner is swapped between these two, both built in showAdfurikun: Bottom keeps it
	 * bottom-centre and Out shifts it off screen.
	 */
	public static RelativeLayout.LayoutParams adfurikunBannerLayoutParamsOut;
	
	// バナー広告を表示する関数
	public static void AdfurikunStartBanner()
	{
		Log.d("EscapeNagagutsu", "AdfurikunStartBanner called");
		// Posted to the main looper because view changes must run on the UI thread, so this may be
		// called from any thread; the change happens after the method returns.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {
				adfurikunView.setLayoutParams(adfurikunBannerLayoutParamsBottom);
			}
		});
	}
	
	// バナー広告を隠す関数
	public static void AdfurikunStopBanner()
	{
		Log.d("EscapeNagagutsu", "AdfurikunStopBanner called");
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {
				// The view stays attached while off screen, so AdfurikunStartBanner can bring it
				// back by swapping the params again.
				adfurikunView.setLayoutParams(adfurikunBannerLayoutParamsOut);
			}
		});
	}
	
	// アプリシリーズ画面を表示する関数.
	public static void AppSeriesShow(String url)
	{
		Log.d("EscapeNagagutsu", "AppSeriesShow called");
		// If no app handles ACTION_VIEW for this uri, startActivity throws
		// ActivityNotFoundException.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        me.startActivity(intent);
	}

	// GoogleReview画面を表示する関数.
	public static void ReviewGoogleReview()
	{
		Log.d("EscapeNagagutsu", "ReviewGoogleReview called");
		// The static ReviewRequest texts are set on the UI thread just before show, so the dialog
		// picks them up.
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ReviewRequest.title = "ありがとうございます";
				ReviewRequest.message = "謎解き脱出ゲーム 長靴をはいたネコをプレイして頂きありがとうございます。\n"
						+ "もしよろしければ、レビューをして頂けると幸いです！";
				ReviewRequest.negativeButtonText = "投稿しない";
				ReviewRequest.positiveButtonText = "投稿する";
				ReviewRequest.show(me);
			}
		});
	}
	
	// 交差広告を表示する関数.
	public static void eventStartAdfurikun() {
		Log.v( "adfurikun" , "eventStartAdfurikun" );
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Casting me to the listener routes the result to this Activity's
				// onAdfurikunIntersAd callbacks below.
				AdfurikunIntersAd.showIntersAd(me, INTERSAD_DEFAULT, (OnAdfurikunIntersAdFinishListener)me);
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void onAdfurikunIntersAdClose(int code)
	{
	}

	// 閉じるボタンを押した場合の処理を書きます。（下記のケースは繰り返し広告の場合＝結局アプリの終了）
	@Override
	public void onAdfurikunIntersAdCustomClose(int code)
	{
		// Only code 1 (INTERSAD_CUSTOM) finishes the Activity; 0 or any other code falls to
		// default and does nothing.
		switch (code)
		{
			default:
				break;
			case INTERSAD_CUSTOM:
				finish();
				break;
		}
	}

	// 下記はエラーコードによる分岐処理です。例外処理的な感じですね。
	@Override
	public void onAdfurikunIntersAdError(int code, int error)
	{
		Toast.makeText(getApplicationContext(), "IntersAdError:"+error, Toast.LENGTH_SHORT).show();
		switch (error)
		{
			default:
				break;
		}
	}
	
	@Override
	public void onAdfurikunIntersAdMaxEnd(int code)
	{
		Toast.makeText(getApplicationContext(), "onAdfurikunIntersAdMaxEnd", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAdfurikunIntersAdSkip(int code)
	{
		Toast.makeText(getApplicationContext(), "onAdfurikunIntersAdSkip", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Each of these is used without a null check, so onCreate must have finished; both
		// preloaders stopped here were started there.
		adfurikunView.destroy();
		AdfurikunIntersAd.adfurikunIntersAdFinalizeAll();
		aidImage.stopPreloading();
		aidText.stopPreloading();
		super.onDestroy();
		Log.d("EscapeNagagutsu", "onDestroy");
	}

	@Override
	protected void onPause() {
		// The banner is paused before the Activity and resumed after super.onResume, so the two
		// orders mirror each other.
		adfurikunView.onPause();
		super.onPause();
		Log.d("EscapeNagagutsu", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("EscapeNagagutsu", "onResume");
		adfurikunView.onResume();

		Cyvenor.initCyvenor();

		// アプリ内課金を行わない場合は以下を無効化
		if (IS_IN_APP_PURCHASE == true) {
			// IS_IN_APP_PURCHASE is a compile-time true, so this runs on every resume.
			postPurchasePointNotification();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d("EscapeNagagutsu", "onStart");
		// Paired with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d("EscapeNagagutsu", "onStop");
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	public void showAdfurikun()
	{
                Log.v( "adfurikun" , "showAdfurikun" );
                
                //交差広告
                AdfurikunIntersAd.addIntersAdSetting(this, ADFURIKUN_APPID, INTERSAD_TITLEBAR_TEXT, INTERSAD_DEFAULT_FREQUENCY, INTERSAD_DEFAULT_MAX, INTERSAD_BUTTON_NAME, "");
                // dp→px変換
                DisplayMetrics disp = new DisplayMetrics();
                WindowManager wm = (WindowManager)getSystemService( Context.WINDOW_SERVICE );
                wm.getDefaultDisplay().getMetrics( disp );
                // Converts 55 dp to px with rounding: at density 2.0, 2.0*55+0.5 = 110.5, cast to
                // 110.
                int physicalSize = (int) (disp.density*55 + 0.5f);
                
                //バナー広告レイアウトの下部分
                RelativeLayout layout = new RelativeLayout( this );
                // addContentView lays this full-screen layout over the existing content, so the
                // banner overlays the game and does not resize it.
                addContentView(layout, new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
                adfurikunView = new AdfurikunLayout(this);
                // The banner is 10 px shorter than 55 dp: with physicalSize 110 it is 100 px high.
                adfurikunBannerLayoutParamsBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, physicalSize-10);
                // XML指定時と同じように指定する
                adfurikunBannerLayoutParamsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                // Both rules are plain on/off rules (RelativeLayout.TRUE) with no anchor
                // view.
                adfurikunBannerLayoutParamsBottom.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layout.addView(adfurikunView, adfurikunBannerLayoutParamsBottom);
                
		//バナー広告レイアウトの画面外
                adfurikunBannerLayoutParamsOut = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, physicalSize-9999);
                // A 9999 px left margin pushes the view past the right edge; this is how
                // AdfurikunStopBanner hides it.
                adfurikunBannerLayoutParamsOut.leftMargin = 9999;
		
                adfurikunView.setAdfurikunAppKey(ADFURIKUN_BANNER_APPID);
		adfurikunView.startRotateAd();
	}
	
	// Activity生成時に呼ばれるメソッド
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.d("EscapeNagagutsu", "onCreate");
		super.onCreate(savedInstanceState);

		// me must be set before any static entry point runs, as they all read it.
		sContext = this;  // Set the Activity context.
		me = this;

		showAdfurikun();
		// Posted, so the hide takes effect only after onCreate returns; until then the banner
		// holds the Bottom params.
		AdfurikunStopBanner();

		// 広告ダイアログ: 画像とテキストの二つを作り、先読みを始める
		aidImage = new AidPlugin(AID_MEDIA_CODE, this, PopupStyle.POPUP_IMAGE);
		aidImage.startPreloading();
		aidText = new AidPlugin(AID_MEDIA_CODE, this, PopupStyle.PLAIN_TEXT);
		aidText.startPreloading();
	}

	@Override
	public void onAppCCloudStarted(boolean isSuccess)
	{
		if (isSuccess)
		{
			Log.d("onAppCCloudStarted", "AppCの初期化成功");
		}
		else
		{
			Log.d("onAppCCloudStarted", "AppCの初期化失敗です・・");
		}
		// Passed to native code whether initialization succeeded or failed.
		setAppCInitialized(isSuccess);
	}

	// 購入後のポイント更新を通知する
	protected static native void postPurchasePointNotification();
	// AppCの初期化済みフラグを設定する。
	private static native void setAppCInitialized(boolean success);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(IS_IN_APP_PURCHASE == false) {
			return;
		}

		// Only this request code sends the point notification; results for any other request are
		// ignored.
		if (requestCode == 0x832D) {
			Log.d("onActivityResult", "課金ビルダーからの戻り");
			// 課金処理で、Activityが破棄された時のポイント更新通知
			postPurchasePointNotification();
		}
	}

	// GoogleAnalytics
	public static void trackView(String viewName)
	{
		Log.d("EscapeNagagutsu", "trackView called view[" + viewName + "]");

		Tracker tracker = EasyTracker.getInstance(me);
		// A value set on the tracker stays on it, so later hits also carry this screen name until
		// trackView sets another.
		tracker.set("&cd", viewName);
		tracker.send(MapBuilder.createAppView().build());
	}
	public static void trackEvent(String category, String action, String label)
	{
		Log.d("EscapeNagagutsu", "trackEvent called category[" + category
				+ "] action[" + action + "] label[" + label + "]");

		// The event value is null, so only category, action and label are sent.
		EasyTracker.getInstance(me).send(MapBuilder.createEvent(category, action, label, null).build());
	}
	public static void showTweetDialog(String tweetText)
	{
		Log.d("EscapeNagagutsu", "showTweetDialog called");
		// The text is percent-encoded, so none of '#', '&', '%' or '+' cuts or changes the tweet.
		String url = String.format("http://twitter.com/home?status=%s", Uri.encode(tweetText));
		Uri uri = Uri.parse(url);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		// Like AppSeriesShow, this starts the activity on the caller's thread without
		// runOnUiThread.
		me.startActivity(i);
	}
	private void initImobileAd(){
		// Only writes a log line.
		Log.d("EscapeNagagutsu", "jni initImobileAd");
	}

}
