package jp.basicinc.gamefeat.android.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.basicinc.gamefeat.android.sdk.api.ApiListener;
import jp.basicinc.gamefeat.android.sdk.api.AppInfo;
import jp.basicinc.gamefeat.android.sdk.api.GameFeatManager;
import jp.basicinc.gamefeat.android.sdk.type.AdsUrl;
import jp.basicinc.gamefeat.android.sdk.view.dialog.LoadingDialog;

/**
 * GameFeatの広告一覧（オファーウォール）を表示する画面です。
 * UUIDの登録、インストール済みアプリの報告の後に広告一覧のページを表示します。
 */
public class GameFeatAppActivity extends Activity {

	protected GameFeatManager mManager;
	protected WebView mWebView;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mManager = GameFeatManager.getIncetance(this);

		// 広告タイプ、siteIDの指定（指定がなければDEFAULT、Manifestのsite_id）
		AdsUrl adsType = (AdsUrl) getIntent().getSerializableExtra(GameFeatManager.ADS_TYPE_GET_KEY);
		if (adsType == null) {
			adsType = AdsUrl.DEFAULT;
		}
		mManager.setAdsType(adsType);
		String siteId = getIntent().getStringExtra(GameFeatManager.SITE_ID_GET_KEY);
		// An intent siteId overrides the ad type's own value; loadSiteId runs only when both are
		// null.
		if (siteId == null) {
			siteId = adsType.getSiteId();
		}
		if (siteId != null) {
			mManager.setSiteId(siteId);
		} else {
			mManager.loadSiteId();
		}

		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return handleUrl(url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Every finished page calls this, including pages reached later by links;
				// dismissLoading checks isShowing, so the repeat calls do nothing.
				dismissLoading();
			}
		});
		setContentView(mWebView);

		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.show();
		if (mManager.isUuid()) {
			requestAds();
		} else {
			// UUIDを登録してから広告を取得する
			mManager.registUuid(new Listener() {
				@Override
				public void onSuccess() {
					requestAds();
				}

				@Override
				public void onError() {
					// A failed registration closes the screen instead of showing a page.
					dismissLoading();
					finish();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 広告から遷移してインストールされたアプリのCPIを送信する（インストール済みアプリを読み直す）
		GameFeatManager.getIncetance(this).sendCpi();
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog from outliving the activity's window.
		dismissLoading();
		super.onDestroy();
	}

	/**
	 * 広告リストを読み込み、インストール済みアプリを報告してからページを表示する
	 */
	private void requestAds() {
		mManager.initAds();
		mManager.requestAds(new Listener() {
			@Override
			public void onSuccess() {
				// Both outcomes load the same URL, so a failed ad request still shows the page.
				mWebView.loadUrl(getPageUrl());
			}

			@Override
			public void onError() {
				mWebView.loadUrl(getPageUrl());
			}
		});
	}

	/**
	 * 表示するページのURL
	 */
	protected String getPageUrl() {
		return mManager.getRequestAdsUrl();
	}

	/**
	 * gamefeat://とmarket://のリンクはCPI計上の対象にしてマーケット（urlパラメータがあればブラウザ）へ遷移する
	 * 
	 * @param url
	 * @return WebViewで読み込まない場合true
	 */
	protected boolean handleUrl(String url) {
		if (url.startsWith("market://")) {
			mManager.startMarket(this, mManager.addCpiFromMarketUrl(url));
			return true;
		}
		if (mManager.isNormalUrl(url)) {
			return false;
		}
		AppInfo info = mManager.addCpiFromUrl(url);
		String otherUrl = mManager.getOtherDlUrl(url);
		if (otherUrl.length() > 0) {
			mManager.startBrowser(this, info, otherUrl);
		} else {
			mManager.startMarket(this, info);
		}
		return true;
	}

	private void dismissLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * Empty onStart and onFinish, so the anonymous listeners here implement only onSuccess and
	 * onError.
	 */
	private abstract static class Listener implements ApiListener {
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
		}
	}
}
