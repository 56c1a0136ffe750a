/*
 * Singleton hub of the ad SDK: getIncetance creates and configures it once, taking the UUID from
 * this app's preferences or another app's, the site id from manifest meta-data, and a user agent
 * with SIM details. Most requests are URLs built from mUuid and mSiteId and run by HttpTask with a
 * callback that reports back to this manager or to a caller's listener. Install conversions are
 * kept as JSON keyed by package in the app's own preferences: addCpi records them, sendCpi reports
 * installed unexpired ones, and reSendCpi resends those with a conversion time. initAds and
 * updateAds fetch ads only once a UUID exists.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.URI;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import jp.basicinc.gamefeat.android.sdk.model.AdInfo;
import jp.basicinc.gamefeat.android.sdk.task.AdsIconLoader;
import jp.basicinc.gamefeat.android.sdk.type.AdsUrl;
import jp.basicinc.gamefeat.android.sdk.view.GameFeatAppActivity;
import jp.basicinc.gamefeat.android.sdk.view.GameFeatOverlayActivity;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class GameFeatManager {

	// サーバと通信する時のドメイン
	public static final String API_DOMAIN = "https://www.adnetwork.example/api/v1/";
	
	// SDKを利用しているゲームのgoogleで配信時に必要なAndroidManifest.xmlに追加するmetaデータ
	private static final String META_SITE_ID = "gamefeat_site_id";
	// gamefeat_sdkのバージョン
	private static final String SDK_VERSION = "v1";
	public static final String SITE_ID_GET_KEY = "siteID";
	public static final String ADS_TYPE_GET_KEY = "adsType";
	
	
	/**
	 * Prefixes that addCpi(pid, ad_id, type) puts before ad ids; sendCpi strips them again to pick
	 * the report URL.
	 */
	public final static String AD_TYPE_POPUP = "ad_popup_";
	public final static String AD_TYPE_ICON = "ad_icon_";

	// ユーザ情報保存用のSharedPreferences名
	private static final String CONFIG_FILE_NAME = "gamefeat_sdk";
	/**
	 * Each request URL is API_DOMAIN plus a path; the builder methods below add the query strings.
	 */
	private static final String REQUEST_ADS_LIST_JSON_URL = API_DOMAIN
			+ "requestAds";
	
	private static final String REQUEST_BANNER = API_DOMAIN
			+ "requestBanner";
	
	private static final String REQUEST_RECT_BANNER = API_DOMAIN
			+ "requestRectBanner";
	
	private static final String REQUEST_POPUPAD = API_DOMAIN
			+ "requestPopupAds.json";
	
	private static final String REQUEST_ICONAD = API_DOMAIN
			+ "requestIconAds.json";
	
	private static final String REQUEST_OVERLAY = API_DOMAIN
			+ "requestOverlay";

	private static final String REQUEST_AD_DETAIL_URL = API_DOMAIN
			+ "requestAdDetail";

	private static final String REPORT_INSTALL_APPS_URL = API_DOMAIN
			+ "reportInstallApps";

	// 広告から遷移したapplistを端末が保持しているかを探すためのurl
	private static final String REQUEST_APP_LIST_URL = API_DOMAIN
			+ "requestAppList.json";
	// 一度だけuuidを取得するようにするための接続時のurl
	private static final String REQUEST_UUID_URL = API_DOMAIN
			+ "requestUUID.json";

	/**
	 * sendCpi chooses among the three conversion report URLs by ad id prefix: AD_TYPE_POPUP,
	 * AD_TYPE_ICON, or neither.
	 */
	private static final String SEND_CPI_URL = API_DOMAIN + "reportCv/";
	
	private static final String SEND_CPI_POPUP_URL = API_DOMAIN + "reportPopupCv/";
	
	private static final String SEND_CPI_ICON_URL = API_DOMAIN + "reportIconCv/";

	private static final String SEND_CLICK_URL = API_DOMAIN + "reportClick/";

	// 広告取得タイプ
	private AdsUrl adsType = AdsUrl.DEFAULT;

	// 広告取得UserAgent
	public String mUserAgent = "";

	// CPI発生時の遅延通信有効時間
	private final static long CPI_LIMIT_TERM = 24 * 60 * 60 * 1000;
	/**
	 * Preference key for the CPI JSON, shaped {pid: {ad_id, expire, cv_time}}, where expire is the
	 * record time plus 86,400,000 ms (24 hours).
	 */
	private final static String CPI_KEY = "cpi";
	// **** key name ****
	private static final String JSON_EXPIRE = "expire";
	private static final String JSON_AD_ID = "ad_id";
	private static final String JSON_CV_TIME = "cv_time";

	/**
	 * Key for the UUID in this app's preferences and, in searchUuid, in other apps'
	 * gamefeat_sdk_<package> preferences.
	 */
	private static final String UUID_KEY = "uuid";

	// packagemgr用のフォーマット
	private static final String DOWNLOAD_URL = "gamefeat://";

	private static GameFeatManager instance;
	
	//ポップアップカウンター
	private static int popup_counter = 0;
	
	//ポップアップカウンター *default : 毎回出す*
	private static int popup_probability = 1;

	// 広告タスクの更新ファンクションで重複を防ぐフラグ
	// 広告制御
	public HttpTask clientAdsListTask = null;

	/**
	 * This class only resets it to false, in requestAdsListJson; while it is false, getAdsList
	 * returns null and initAds may start a request.
	 */
	boolean isAdsTaskFinished = false;
	/**
	 * requestAdsListJson, initAds and updateAds clear and null it before each refetch.
	 */
	List<AdInfo> adsList = null;

	Calendar receiveAdsListCal = null;

	// 登録されたUUID
	public String mUuid;

	// siteid
	String mSiteId;

	/**
	 * Replaced on every getIncetance call, so preference and package lookups use the most recent
	 * caller's context.
	 */
	private Context mContext;
	
	// アイコン広告のJson
	private JSONArray iconArray = null;

	/**
	 * Set to the current time by setIconArray, marking when icon ads were last stored.
	 */
	private Calendar receiveAdsIconCal = null;

	/**
	 * Cached installed-application list for isExistAppli; getIncetance resets it to null so the
	 * next check rescans the device.
	 */
	private List<ApplicationInfo> mAppInfoList;

	/**
	 * Records a pending conversion for package pid, replacing any older entry. For example, at
	 * time T it stores {ad_id, expire: T+86400000, cv_time: 0}. JSON or storage errors are
	 * swallowed and leave the stored data as it was.
	 */
	private void addCpi(String pid, String ad_id) {
		JSONObject cpiJson = this.getCpi();

		try {
			if (cpiJson == null) {
				cpiJson = new JSONObject();
			}

			if (cpiJson.has(pid) == true) {
				cpiJson.remove(pid);
			}

			JSONObject adcpi = new JSONObject();
			adcpi.put(JSON_AD_ID, ad_id);
			adcpi.put(JSON_EXPIRE, System.currentTimeMillis() + CPI_LIMIT_TERM);
			// A cv_time of 0 marks an entry as not yet converted: reSendCpi skips it, and sendCpi
			// substitutes the current time in the URL.
			adcpi.put(JSON_CV_TIME, 0);

			cpiJson.put(pid, adcpi);

			SharedPreferences prefs = this.getSelfPreference();
			Editor editor = prefs.edit();
			editor.putString(CPI_KEY, cpiJson.toString());
			// commit writes synchronously, so the entry is saved before this method returns.
			editor.commit();

		} catch (Exception e) {
		}
	}

	/**
	 * GameFeatのSDKのコンフィグを行う
	 * 
	 * @param context
	 */
	private void configure(Context context) {
		// The context must be set first, because getUuid and searchUuid read preferences and
		// packages through mContext.
		setContext(context);
		mUuid = getUuid();

		// Starts from the default agent and then appends SIM operator code, operator name and
		// phone type; if a telephony call throws, whatever was appended before it stays.
		mUserAgent = getUserAgentDefault();

		// User-AgentにSIMの情報を追記可能ならば追記する
		try {
			TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// モバイルネットワークコード
			mUserAgent += "Operator=" + telMgr.getSimOperator() + "; ";
			// 事業者名
			mUserAgent += "OperatorName=" + telMgr.getSimOperatorName() + "; ";
			// 電話端末の種類 GSM,CDMA,SIPの区別
			mUserAgent += "PhoneType=" + telMgr.getPhoneType() + "; ";
		} catch (Exception e) {
			e.printStackTrace();
		}

		// uuidが端末に保管されていることを確認
		if (isUuid() == false) {
			// With no stored UUID, takes one saved by another installed app's copy of this SDK;
			// here the result is kept only in mUuid.
			mUuid = searchUuid();
		}

		// MetadataからsiteIdを読み込む
		try {
			// A missing meta-data entry leaves mSiteId null, which StringBuilder appends as "null"
			// in request URLs unless setSiteId is called.
			loadSiteId();
		} catch (Exception e) {

		}
	}

	/**
	 * 画像の取得を行う
	 */
	final void getAppIconImage() {
		// 画像を取得
		new AdsIconLoader(mContext, this).execute();
	}

	/**
	 * 保存されたCPIデータをを返す
	 * 
	 * @return
	 */
	final JSONObject getCpi() {
		SharedPreferences prefs = this.getSelfPreference();
		JSONObject json = null;
		try {
			// When nothing is stored, or the stored text is not a JSON object, parsing throws and
			// null is returned; callers then start from an empty object.
			json = new JSONObject(prefs.getString(CPI_KEY, ""));
		} catch (Exception e) {
			json = null;
		}
		return json;
	}

	/**
	 * GameFeatのSDKのインスタンスを取得する
	 * 
	 * @param context
	 *            アプリのコンテキスト
	 * @return GameFeatのインスタンス
	 */
	public static GameFeatManager getIncetance(Context context) {
		// The first call creates and configures the singleton; later calls only swap in the new
		// context, so the UUID, user agent and site id stay from the first configuration.
		if (instance == null) {
			instance = new GameFeatManager();
			instance.configure(context);
		} else {
			instance.setContext(context);
		}
		// Dropping the cached list makes the next isExistAppli rescan, which picks up installs
		// made since the last access.
		instance.mAppInfoList = null;

		return instance;
	}

	/**
	 * 他のアプリのSharedPreferencesを取得する
	 * 
	 * @param pkgName
	 * @return SharedPreferences {@code null} is error occur
	 */
	private SharedPreferences getOtherPreference(String pkgName) {
		SharedPreferences prefs = null;
		try {
			// createPackageContext throws for a package that is not installed, and that case
			// returns null; the file name follows the gamefeat_sdk_<package> pattern that
			// getSelfPreference uses.
			Context context = mContext.createPackageContext(pkgName,
					Context.CONTEXT_RESTRICTED);
			prefs = context.getSharedPreferences(CONFIG_FILE_NAME
					+ "_" + pkgName, Context.MODE_PRIVATE);
		} catch (Exception e) {
		}// if the target package is not exists.
		return prefs;
	}

	/**
	 * 自身のアプリのSharedPreferencesを取得する
	 * 
	 * @return SharedPreferences
	 */
	final SharedPreferences getSelfPreference() {
		// Each app keeps its SDK data in gamefeat_sdk_<own package>, the same name searchUuid
		// probes in other packages.
		return mContext.getSharedPreferences(CONFIG_FILE_NAME
				+ "_" + mContext.getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * This returns User-Agent for GameFeatSDK
	 * 
	 * @return User-Agent
	 */
	public static String getUserAgent() {
		// Before the singleton exists, returns the default agent without SIM details.
		return instance == null ? getUserAgentDefault() : instance.mUserAgent;
	}

	/**
	 * Builds a string such as "Andorid; GameFeatSDK; <model>; API LEVEL 30; ". The trailing space
	 * lets configure append key=value; pairs directly.
	 */
	private static String getUserAgentDefault(){
		StringBuilder sb = new StringBuilder();
		sb.append("Andorid;");
		sb.append(" GameFeatSDK;");
		sb.append(" ");
		sb.append(Build.MODEL);
		sb.append(";");
		sb.append(" API LEVEL ");
		sb.append(Build.VERSION.SDK_INT);
		sb.append(";");
		sb.append(" ");
		return sb.toString();
	}
	
	/**
	 * SharedPrefからuuidを取得する。
	 * 
	 * @return Uuid
	 */
	private String getUuid() {
		SharedPreferences prefs = this.getSelfPreference();
		// Returns an empty string, not null, when no UUID is stored; isUuid treats both as
		// missing.
		return prefs.getString(UUID_KEY, "");
	}

	// 登録をリクエストする
	final void postPackage(JSONArray packages, ApiListener callback) {
		// The caller's listener goes to InstallReportCallback, which passes each event of this
		// request on to it.
		HttpTask task = new HttpTask(new InstallReportCallback(this, callback));

		JSONObject parms = new JSONObject();
		try {
			parms.put("uuid", mUuid);
			parms.put("site_id", mSiteId);
			// putOpt adds nothing when packages is null, so the body then holds only uuid and
			// site_id.
			parms.putOpt("packages", packages);
		} catch (Exception e) {
		}
		task.post(REPORT_INSTALL_APPS_URL, parms.toString());
	}

	/**
	 * JsonによるAppListを取得するリクエストを強制的に起動する。
	 */
	final void requestAdsListJson() {
		// Marking the task unfinished first makes getAdsList return null until the new request
		// completes.
		this.isAdsTaskFinished = false;

		// キャンセルリクエストを出して、nullに戻す
		if (clientAdsListTask != null) {
			clientAdsListTask.cancel(true);
			clientAdsListTask = null;
			if (adsList != null) {
				adsList.clear();
				adsList = null;
			}
		}

		clientAdsListTask = new HttpTask(new AdsListCallback(this));

		// Gives, for example, requestAds?uuid=U&site_id=S&type=json, with U and S the current
		// mUuid and mSiteId.
		String requestUrl = REQUEST_ADS_LIST_JSON_URL + "?" + "uuid" + "="
				+ mUuid + "&" + "site_id" + "=" + mSiteId + "&type=json";
		clientAdsListTask.get(requestUrl);

	}

	// アプリリストからpackege取得
	private void requestAppList(ApiListener callback) {
		// Starts the flow that AppListCallback continues: the server's package list is filtered by
		// isExistAppli and posted through postPackage, and the same listener receives the results.
		HttpTask task = new HttpTask(new AppListCallback(this, callback));
		StringBuilder sb = new StringBuilder(REQUEST_APP_LIST_URL);
		sb.append("?");
		sb.append("uuid");
		sb.append("=");
		sb.append(mUuid);
		sb.append("&");
		sb.append("site_id");
		sb.append("=");
		sb.append(mSiteId);
		task.get(sb.toString());
	}

	// UUIDを登録するリクエストを行う
	private void requestRegistUuidTask() {
		registUuid(new UuidListener(this));
	}

	/**
	 * インストールされているアプリのSharedPreferencesから保存済みのuuidを探す
	 */
	private String searchUuid() {
		String uuid = "";

		// インストールされているアプリを総当りで当たってみる
		List<ApplicationInfo> packageList = mContext.getPackageManager()
				.getInstalledApplications(PackageManager.GET_META_DATA);
		SharedPreferences prefs;
		// Takes the first non-empty UUID found while going through installed apps, or returns ""
		// when none has one; a package whose context cannot be opened is skipped.
		for (ApplicationInfo info : packageList) {
			prefs = getOtherPreference(info.packageName);
			if (prefs == null) {
				continue;
			}
			uuid = prefs.getString(UUID_KEY, "");
			if (uuid.length() != 0) {
				break;
			}
		}

		return uuid;

	}

	/**
	 * CPI計上をサーバに投げるメソッド
	 * 
	 * @param pid
	 * @param ad_id
	 * @param cpi_time
	 */
	private void sendCpi(String pid, String ad_id, long cpi_time) {
		
		// The callback receives the original cpi_time, which may be 0; only the URL gets the
		// current time in place of 0.
		HttpTask task = new HttpTask(new CpiCallback(this, pid, cpi_time));

		if(cpi_time == 0){
			cpi_time = System.currentTimeMillis();
		}
		
		// The prefix picks the endpoint and is removed from the ad id that is sent: "ad_popup_42"
		// goes to reportPopupCv as ad_id=42, and an id with no prefix goes to reportCv unchanged.
		// replace removes every occurrence of the prefix, not only the leading one.
		if (ad_id.startsWith(AD_TYPE_POPUP)) {
			String popup_id = ad_id.replace(AD_TYPE_POPUP, "");
			StringBuilder sb = new StringBuilder(SEND_CPI_POPUP_URL);
			sb.append("?");
			sb.append("pid");
			sb.append("=");
			sb.append(pid);
			sb.append("&");
			sb.append("uuid");
			sb.append("=");
			sb.append(mUuid);
			sb.append("&site_id=");
			sb.append(mSiteId);
			sb.append("&");
			sb.append("ad_id");
			sb.append("=");
			sb.append(popup_id);
			sb.append("&");
			sb.append("cv_time");
			sb.append("=");
			sb.append(cpi_time);
			task.get(sb.toString());
		}else if (ad_id.startsWith(AD_TYPE_ICON)) {
			String icon_id = ad_id.replace(AD_TYPE_ICON, "");
			StringBuilder sb = new StringBuilder(SEND_CPI_ICON_URL);
			sb.append("?");
			sb.append("pid");
			sb.append("=");
			sb.append(pid);
			sb.append("&");
			sb.append("uuid");
			sb.append("=");
			sb.append(mUuid);
			sb.append("&site_id=");
			sb.append(mSiteId);
			sb.append("&");
			sb.append("ad_id");
			sb.append("=");
			sb.append(icon_id);
			sb.append("&");
			sb.append("cv_time");
			sb.append("=");
			sb.append(cpi_time);
			task.get(sb.toString());
		}else{
			StringBuilder sb = new StringBuilder(SEND_CPI_URL);
			sb.append("?");
			sb.append("pid");
			sb.append("=");
			sb.append(pid);
			sb.append("&");
			sb.append("uuid");
			sb.append("=");
			sb.append(mUuid);
			sb.append("&site_id=");
			sb.append(mSiteId);
			sb.append("&");
			sb.append("ad_id");
			sb.append("=");
			sb.append(ad_id);
			sb.append("&");
			sb.append("cv_time");
			sb.append("=");
			sb.append(cpi_time);
			task.get(sb.toString());
		}
	}

	private void setContext(Context context) {
		this.mContext = context;
	}
	
	
	/**
	 * Values outside 1 to Integer.MAX_VALUE-1 are ignored and the previous probability is kept, so
	 * the modulo in showPopupAd never divides by zero.
	 */
	public static void setPopupProbability(int probability) {
		//intの範囲で確率を設定　1以上の値が必要
		if (probability > 0 && probability < Integer.MAX_VALUE) {
			GameFeatManager.popup_probability = probability;
		}
	}
	
	/**
	 * トップの広告画面を表示
	 * @param context
	 */
	public static void show(Context context) {
		// All three show variants open GameFeatAppActivity; the overloads differ only in adding a
		// site id or ad type extra.
		context.startActivity(new Intent(context, GameFeatAppActivity.class));
	}
	
	public static void show(Context context, String siteId) {
		Intent intent = new Intent(context, GameFeatAppActivity.class);
		intent.putExtra(SITE_ID_GET_KEY, siteId);
		context.startActivity(intent);
	}

	public static void show(Context context, AdsUrl adsType) {
		Intent intent = new Intent(context, GameFeatAppActivity.class);
		intent.putExtra(ADS_TYPE_GET_KEY, adsType);
		context.startActivity(intent);
	}
	
	/**
	 * オーバーレイ広告の表示
	 * 
	 * @param context
	 * @param mode
	 */
	public static void showOverlay(Context context, int mode) {
		Intent intent = new Intent(context, GameFeatOverlayActivity.class);
		intent.putExtra(GameFeatOverlayActivity.DISPLAY_MODE, mode);
		context.startActivity(intent);
	}
	
	/**
	 * ポップアップ広告の表示
	 * 
	 * @param context
	 */
	public static void showPopupAd(Context context) {
		
		// Landscape maps to display mode 1, portrait and square to 0; any other orientation value
		// shows nothing.
		Configuration cfg = context.getResources().getConfiguration();
		
		if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			showPopupAd(context, 1, null);
		}else if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
			showPopupAd(context, 0, null);
		}else if (cfg.orientation == Configuration.ORIENTATION_SQUARE) {
			showPopupAd(context, 0, null);
		}
		
	}

	/**
	 * ポップアップ広告の表示
	 * 
	 * @param context
	 */
	public static void showPopupAd(Context context, int displayMode, String pushMessage) {
		// Shows on every popup_probability-th call, counting from zero: with probability 3, calls
		// 0, 3 and 6 show and calls 1, 2, 4 and 5 are skipped. The counter advances either way.
		if (popup_counter % popup_probability == 0) {
			PopupManager.getInstance(context).showPopup(context, displayMode, popup_counter);
		}
		popup_counter++;
	}
	
	/**
	 * ポップアップ広告の停止
	 * 
	 * @param context
	 */
	public static void stopPopupAd(Context context) {
		PopupManager.getInstance(context).stop();
	}

	// これを元おにcpi計上させる
	public void addCpi(String pid, String ad_id, String type) {
		// Stores the conversion under type plus ad id, so AD_TYPE_ICON with "7" becomes
		// "ad_icon_7" and sendCpi later routes it to the icon report.
		this.addCpi(pid, type + ad_id);
	}

	/**
	 * Marketからの遷移で実行されたCPIの情報をgamefeatの"CPI"の対象にする
	 * 
	 * @param marketUrl
	 */
	public AppInfo addCpiFromMarketUrl(String marketUrl) {
		// The id and ad_id query parameters are read, and a later duplicate wins. A missing
		// parameter stays "" but is still passed to addCpi; an unparsable URL records nothing, and
		// an AppInfo is still returned.
		String pid = "";
		String adid = "";
		try {
			URI uri = new URI(marketUrl);
			List<NameValuePair> parms = URLEncodedUtils
					.parse(uri, HTTP.UTF_8);
			for (NameValuePair parm : parms) {
				if (parm.getName().compareTo("ad_id") == 0) {
					adid = parm.getValue();
				} else if (parm.getName().compareTo("id") == 0) {
					pid = parm.getValue();
				}
			}
			addCpi(pid, adid);
		} catch (Exception e) {
		}
		return new AppInfo(pid, adid);
	}

	/**
	 * 自アプリがWebViewで表示されている時にCPI計測すrメソッド
	 * 
	 * @param url
	 */
	public AppInfo addCpiFromUrl(String url) {
		String pid = "";
		String adid = "";
		if (url.indexOf(DOWNLOAD_URL) == 0) {

			try {
				URI uri = new URI(url);
				List<NameValuePair> parms = URLEncodedUtils.parse(uri, HTTP.UTF_8);
				for (NameValuePair parm : parms) {
					if (parm.getName().compareTo("ad_id") == 0) {
						adid = parm.getValue();
					} else if (parm.getName().compareTo("id") == 0) {
						pid = parm.getValue();
					}
				}
				addCpi(pid, adid);
			} catch (Exception e) {
			}
		}
		return new AppInfo(pid, adid);
	}

	public List<AdInfo> getAdsList() {
		// Returns null while a request is pending, even when a list object exists.
		if (this.isAdsTaskFinished()) {
			return adsList;
		}
		return null;
	}

	public AdsUrl getAdsType() {
		return adsType;
	}
	
	public void getBanner(BannerListener callback){
		StringBuilder sb = new StringBuilder(REQUEST_BANNER);
		
		sb.append("?");
		// uuid query
		sb.append("uuid");
		sb.append("=");
		sb.append(mUuid);
		sb.append("&");
		// site_id query
		sb.append("site_id");
		sb.append("=");
		sb.append(mSiteId);
		
		BannerTask task = new BannerTask(callback);
		task.get(sb.toString());
	}
	
	/**
	 * The time parameter is the current millisecond count, so each generated URL is distinct, for
	 * example ...&count=5&time=<now>.
	 */
	public String getIconApiUrl(int count){
		StringBuilder sb = new StringBuilder(REQUEST_ICONAD);
		
		sb.append("?");
		// uuid query
		sb.append("uuid");
		sb.append("=");
		sb.append(mUuid);
		sb.append("&");
		// site_id query
		sb.append("site_id");
		sb.append("=");
		sb.append(mSiteId);
		// count query
		sb.append("&");
		sb.append("count");
		sb.append("=");
		sb.append(count);
		
		sb.append("&");
		sb.append("time");
		sb.append("=");
		sb.append(System.currentTimeMillis());
		
		return sb.toString();
	}
	
	
	public JSONArray getIconArray() {
		return iconArray;
	}

	/**
	 * URLのurlパラメータをデコードして返す
	 * @param url
	 * @return
	 */
	public String getOtherDlUrl(String url) {
		// Returns the first url query parameter, already decoded; an unparsable URL or one without
		// that parameter yields "".
		try {
			URI uri = new URI(url);
			List<NameValuePair> parms = URLEncodedUtils.parse(uri, HTTP.UTF_8);
			// Loop here
			for (NameValuePair parm : parms) {
				if (parm.getName().compareTo("url") == 0) {
					// parse has decoded the value already
					return parm.getValue();
				}
			}
		} catch (Exception e) {
		}
		return "";
	}
	
	public String getOverlayUrl(int w,int h){
		StringBuilder sb = new StringBuilder(REQUEST_OVERLAY);
		
		sb.append("?");
		// uuid query
		sb.append("uuid");
		sb.append("=");
		sb.append(mUuid);
		sb.append("&");
		// site_id query
		sb.append("site_id");
		sb.append("=");
		sb.append(mSiteId);
		// w query
		sb.append("&");
		sb.append("w");
		sb.append("=");
		sb.append(w);
		// h query
		sb.append("&");
		sb.append("h");
		sb.append("=");
		sb.append(h);
		
		sb.append("&");
		sb.append("time");
		sb.append("=");
		sb.append(System.currentTimeMillis());
		
		return sb.toString();
	}
	
	
	public String getPopupApiUrl(){
		StringBuilder sb = new StringBuilder(REQUEST_POPUPAD);
		
		sb.append("?");
		// uuid query
		sb.append("uuid");
		sb.append("=");
		sb.append(mUuid);
		sb.append("&");
		// site_id query
		sb.append("site_id");
		sb.append("=");
		sb.append(mSiteId);
		
		sb.append("&");
		sb.append("time");
		sb.append("=");
		sb.append(System.currentTimeMillis());
		
		return sb.toString();
	}

	public Calendar getReceiveAdsIconCal() {
		return receiveAdsIconCal;
	}

	public Calendar getReceiveAdsListCal() {
		return receiveAdsListCal;
	}
	
	public void getRectBanner(BannerListener callback){
		StringBuilder sb = new StringBuilder(REQUEST_RECT_BANNER);
		
		sb.append("?");
		// uuid query
		sb.append("uuid");
		sb.append("=");
		sb.append(mUuid);
		sb.append("&");
		// site_id query
		sb.append("site_id");
		sb.append("=");
		sb.append(mSiteId);
		
		BannerTask task = new BannerTask(callback);
		task.get(sb.toString());
	}

	public String getRequestAdsUrl() {
		// Unlike the other builders, the base path comes from the selected AdsUrl, which is
		// DEFAULT unless setAdsType changed it.
		StringBuilder sb = new StringBuilder(adsType.getUrl());
		sb.append("?");
		// uuid query
		sb.append("uuid");
		sb.append("=");
		sb.append(mUuid);
		sb.append("&");
		// site_id query
		sb.append("site_id");
		sb.append("=");
		sb.append(mSiteId);
		return sb.toString();
	}

	public String getSiteId() {
		return mSiteId;
	}

	/**
	 * jsonの広告リストを読み込みを初期化する
	 */
	public void initAds() {
		// Does nothing while isAdsTaskFinished is true; updateAds is the variant that refetches
		// regardless.
		if (this.isAdsTaskFinished() == false) {
			if (adsList != null) {
				adsList.clear();
				adsList = null;
			}
			// With a UUID it fetches ads and resends stored conversions; without one it only
			// registers a UUID, so this call requests no ads.
			if (isUuid() == true) {
				
				requestAdsListJson();// 重い
				log("UUID_INITIALIZED");

				// cpi再送処理
				reSendCpi();
			} else {
				// uuidの登録を行う
				requestRegistUuidTask();
			}
		}
	}

	// 一度だけ起動するためのフラグ
	public boolean isAdsTaskFinished() {
		return isAdsTaskFinished;
	}

	public boolean isAdsTaskStarted() {
		return clientAdsListTask == null ? false : true;
	}

	/**
	 * 指定されたパッケージ名のアプリが存在するかを返す
	 * 
	 * @param pid
	 * @return
	 */
	public boolean isExistAppli(String pid) {
		// The list is loaded once and reused until getIncetance clears it, so a loop over many
		// package names costs a single PackageManager query.
		if (mAppInfoList == null) {
			mAppInfoList = mContext.getPackageManager()
					.getInstalledApplications(
							PackageManager.GET_META_DATA);
		}
		for (ApplicationInfo info : mAppInfoList) {
			if (info.packageName.equals(pid)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isNormalUrl(String url) {
		return url.indexOf(DOWNLOAD_URL) == 0?false:true;
	}
	
	
	/**
	 * UUIDを持っているか否かを示す
	 * 
	 * @return
	 */
	public boolean isUuid() {
		return mUuid == null || mUuid.length() == 0 ? false : true;
	}

	/**
	 * GameFeatがAndroidマニフェストにある場合にsiteIDを読み込む
	 */
	public void loadSiteId() {
		try {
			PackageManager manager = mContext.getPackageManager();
			ApplicationInfo information = manager
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			// toString turns a numeric meta-data value such as 123 into "123"; missing metaData or
			// a missing key throws, which is ignored, so the previous mSiteId is kept.
			mSiteId = information.metaData.get(META_SITE_ID).toString();
		} catch (Exception e) {
		}
	}

	/**
	 * ログ出力用（何も出力しない）
	 * 
	 * @param message
	 */
	public void log(String message) {
	}

	/**
	 * 広告詳細のURLを作成する
	 * 
	 * @param site_id
	 * @param ad_id
	 * @return
	 */
	public String makeDetailUrl(String site_id, String ad_id) {
		StringBuilder sb = new StringBuilder(REQUEST_AD_DETAIL_URL);
		// Unlike the other builders, the path ends with /? and site_id comes from the argument
		// rather than mSiteId.
		sb.append("/?");
		// uuid query
		sb.append("uuid");
		sb.append("=");
		sb.append(mUuid);
		sb.append("&");
		// site_id query
		sb.append("site_id");
		sb.append("=");
		sb.append(site_id);
		sb.append("&");
		// ad_id query
		sb.append("ad_id");
		sb.append("=");
		sb.append(ad_id);
		return sb.toString();
	}

	/**
	 * Resends only entries whose cv_time is positive, without checking expiry or whether the app
	 * is installed; entries with cv_time 0 are left to sendCpi, and malformed entries are skipped.
	 */
	public void reSendCpi() {
		JSONObject cpiJson = this.getCpi();

		if (cpiJson == null) {
			cpiJson = new JSONObject();
		}

		Iterator<String> keys = cpiJson.keys();

		while (keys.hasNext()) {

			String pkgName = keys.next();
			try {
				JSONObject pkgJson = cpiJson.getJSONObject(pkgName);
				long cpi_time = pkgJson.getLong(JSON_CV_TIME);
				if (cpi_time > 0) {
					sendCpi(pkgName, pkgJson.getString(JSON_AD_ID), cpi_time);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The request carries no uuid or site id; UuidCallback stores the returned UUID and then
	 * notifies callback.
	 */
	public void registUuid(ApiListener callback) {
		// サーバと接続してUUIDを貰うタスクを生成
		HttpTask task = new HttpTask(new UuidCallback(this, callback));

		// getでuuid取得
		task.get(REQUEST_UUID_URL);
	}

	/**
	 * 広告リストを取得する
	 * 
	 * @param listener
	 */
	public void requestAds(ApiListener listener) {
		// requestAds and requestPopupAds both run the same app-list flow.
		requestAppList(listener);
	}
	
	public void requestPopupAds(ApiListener callback) {
		// アプリリストからpackege取得
		requestAppList(callback);
	}

	
	public void sendClick(AppInfo aInfo) {
		HttpTask task = new HttpTask(new ClickCallback(this));

		StringBuilder sb = new StringBuilder(SEND_CLICK_URL);
		sb.append("?");
		sb.append("pid");
		sb.append("=");
		sb.append(aInfo.getPackagename());
		sb.append("&");
		sb.append("uuid");
		sb.append("=");
		sb.append(mUuid);
		sb.append("&site_id=");
		sb.append(mSiteId);
		sb.append("&");
		sb.append("ad_id");
		sb.append("=");
		sb.append(aInfo.getAdID());
		task.get(sb.toString());
	}

	/**
	 * データ再送処理を行う
	 */
	public void sendCpi() {
		// Reports each stored conversion whose app is now installed and not yet expired, passing
		// the stored cv_time. Expired entries of installed apps are removed, while entries for
		// apps that are not installed stay, even past expiry. The result is saved at the end.
		JSONObject cpiJson = this.getCpi();

		if (cpiJson == null) {
			cpiJson = new JSONObject();
		}

		Iterator<String> keys = cpiJson.keys();

		while (keys.hasNext()) {

			String pkgName = keys.next();
			// 追加したCPI要素について
			// インストールされているか？インストールされていたらreport
			log("JSON_LOOP:" + pkgName);

			if (isExistAppli(pkgName)) {
				try {
					JSONObject pkgJson = cpiJson.getJSONObject(pkgName);
					// 有効期限チェック
					if (System.currentTimeMillis() < pkgJson
							.getLong(JSON_EXPIRE)) {
						// 有効期限内の場合
						// cpiサーバに送信
						sendCpi(pkgName, pkgJson.getString(JSON_AD_ID),
								pkgJson.getLong(JSON_CV_TIME));
					} else {
						// 有効期限有効期限ができていた場合、配列から削除
						log("TIME_OVER");
						// Removing through the key iterator deletes the entry from cpiJson without
						// changing the map behind the iterator's back.
						keys.remove();
					}
				} catch (Exception e) {
				}
			}
		}
		// SharedPreferencesに保存
		SharedPreferences prefs = this.getSelfPreference();
		Editor edit = prefs.edit();
		edit.putString(CPI_KEY, cpiJson.toString());
		// Written even when nothing changed, so "{}" is stored when no CPI existed before.
		edit.commit();
	}
	

	public void setAdsType(AdsUrl adsType) {
		this.adsType = adsType;
	}

	public void setIconArray(JSONArray iconArray) {
		// The timestamp is set together with the array, so getReceiveAdsIconCal tells when icons
		// were last stored.
		setReceiveAdsIconCal(Calendar.getInstance());
		this.iconArray = iconArray;
	}

	public void setReceiveAdsIconCal(
			Calendar receiveAdsIconCal) {
		this.receiveAdsIconCal = receiveAdsIconCal;
	}

	public void setSiteId(String site_id) {
		this.mSiteId = site_id;
	}

	/**
	 * packageNameのアプリを起動する
	 * 
	 * @param packageName
	 */
	public void startAppli(Context context, String packageName) {
		PackageManager mgr = context.getPackageManager();
		// getLaunchIntentForPackage returns null for a package that is not installed or has no
		// launcher activity, and then nothing starts.
		Intent intent = mgr.getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * ブラウザを起動する
	 */
	public void startBrowser(Context context,AppInfo aInfo , String orientedUrl) {
		try{
			// クリックをサーバに投げる
			sendClick(aInfo);
			startOtherAppli(context, orientedUrl);
		}catch(Exception e){
			
		}
	}

	/**
	 * Marketを起動する
	 */
	public void startMarket(Context context, AppInfo aInfo) {
		try{
			// クリックをサーバに投げる
			sendClick(aInfo);
			startOtherAppli(context,"market://details?id=" +  aInfo.getPackagename().toString());
		}catch(Exception e){
			
		}
		
	}

	/**
	 * 他のアプリを起動する
	 */
	public void startOtherAppli(Context context, String orientedUrl) {
		Uri uri = Uri.parse(orientedUrl);

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Adding the flags with + equals a bitwise OR because they are distinct bits; NEW_TASK
		// lets a non-activity context start the activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				+ Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		context.startActivity(intent);
	}

	/**
	 * 広告リストを更新する
	 */
	public void updateAds() {
		// Works like initAds without the finished check: it always drops the current list and then
		// either refetches or registers a UUID.
		if (adsList != null) {
			adsList.clear();
			adsList = null;
		}
		if (isUuid()) {
			requestAdsListJson();// 重い
			log("UUID_INITIALIZED");

			reSendCpi();
		} else {
			requestRegistUuidTask();
		}
	}
}
