package jp.basicinc.gamefeat;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import jp.basicinc.gamefeat.android.sdk.api.ApiListener;
import jp.basicinc.gamefeat.android.sdk.api.BannerListener;
import jp.basicinc.gamefeat.android.sdk.api.GameFeatManager;
import jp.basicinc.gamefeat.android.sdk.api.IconManager;
import jp.basicinc.gamefeat.android.sdk.api.PopupManager;
import jp.basicinc.gamefeat.android.sdk.model.AdInfo;
import jp.basicinc.gamefeat.android.sdk.type.AdsUrl;
import jp.basicinc.gamefeat.android.sdk.view.GameFeatAppActivity;
import jp.basicinc.gamefeat.android.sdk.view.GameFeatIconView;
import jp.basicinc.gamefeat.android.sdk.view.GameFeatOverlayActivity;
import jp.basicinc.gamefeat.android.sdk.view.GameFeatPopupActivity;
import jp.ixratra.escape.nagagutsu.EscapeNagagutsu;
import jp.ixratra.escape.nagagutsu.cocosExt.GameFeat;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AdServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The offer wall against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class GameFeatTest {
	/**
	 * Path prefix that json() serves each API answer under.
	 */
	static final String API = "/api/v1/";
	/**
	 * Prefix of the wall page URLs the web views are expected to load.
	 */
	static final String WALL = "https://www.gamefeat.net/api/v1/";
	static final String IMAGE = "https://www.gamefeat.net/img/ad.png";
	AdServer server = AdServer.get();
	Activity game;

	@Before
	public void setUp() throws Exception {
		server.reset();
		// The managers' instance fields are static, so they are cleared here to stop a manager
		// from an earlier test being reused; the popup counter and probability are static too and
		// are reset the same way.
		for (Class<?> c : new Class<?>[] { GameFeatManager.class, PopupManager.class, IconManager.class }) {
			set(c, "instance", null);
		}
		set(GameFeatManager.class, "popup_counter", 0);
		set(GameFeatManager.class, "popup_probability", 1);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// The image answer is a real PNG from the app's assets, so the icon, popup and banner
		// flows get a decodable bitmap.
		server.serve("/img/ad.png", "image/png", Files.readAllBytes(Paths.get("src/main/assets/gamefeat_bg_loading.png")));
		json("requestUUID.json", "{\"Items\":{\"uuid\":\"U1\"}}");
		json("requestAppList.json", "{\"Items\":{\"packagename\":[\"com.example.installed\",\"com.example.other\"]}}");
		json("reportInstallApps", "{}");
	}

	/**
	 * Writes a static field whatever its access; the null target works only because every field
	 * set here is static.
	 */
	static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	void json(String name, String body) {
		server.serve(API + name, "application/json", body.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Polls up to 500 times with 20 ms sleeps, about 10 s plus the idling work, then fails if the
	 * condition still does not hold.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/** lets requests already sent finish */
	static void settle() throws InterruptedException {
		// About half a second of idling for assertions that something did not happen, where there
		// is no condition to await.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** the offer wall's requests: the app's ad dialogs keep preloading from the same server */
	List<AdServer.Request> requests() {
		// Dropping the dialogs' host keeps exact counts such as hits(...).size() == 1 true while
		// that preloading runs.
		return server.requests().stream().filter(r -> !"adc.partner-ads.example".equals(r.host)).toList();
	}

	List<String> hits(String part) {
		return requests().stream().map(r -> r.uri).filter(u -> u.contains(part)).toList();
	}

	SharedPreferences prefs() {
		// The preferences file is "gamefeat_sdk_" plus the package name; its "cpi" string holds
		// install records keyed by package name.
		return game.getSharedPreferences("gamefeat_sdk_" + game.getPackageName(), 0);
	}

	JSONObject cpi() {
		try {
			// An absent "cpi" reads as "{}", so length() is 0 before any ad link is followed.
			return new JSONObject(prefs().getString("cpi", "{}"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	long cvTime(String pkg) {
		// optJSONObject gives null for a package with no entry, so callers only ask for a package
		// they have just seen recorded.
		return cpi().optJSONObject(pkg).optLong("cv_time");
	}

	String paths() {
		// Queries are stripped so the popup test can compare the exact order of endpoints.
		return String.join(" ", requests().stream().map(r -> r.uri.replaceAll("\\?.*", "")).toList());
	}

	/**
	 * Registers the package with the shadow package manager, which the installed-package checks in
	 * these tests then see.
	 */
	void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(game.getPackageManager()).installPackage(info);
	}

	/**
	 * Takes started intents until one targets the given class; intents for other components are
	 * consumed and lost.
	 */
	Intent started(Class<?> type) throws InterruptedException {
		AtomicReference<Intent> found = new AtomicReference<>();
		await(() -> {
			Intent next = shadowOf(game).getNextStartedActivity();
			if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
				found.set(next);
			}
			return found.get() != null;
		});
		return found.get();
	}

	static WebView web(Activity screen) {
		// The screens are expected to hold their WebView as the first child of the content view.
		return (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	static String page(Activity screen) throws InterruptedException {
		await(() -> shadowOf(web(screen)).getLastLoadedUrl() != null);
		return shadowOf(web(screen)).getLastLoadedUrl();
	}

	/**
	 * Runs the show call, then builds the wall activity from the intent it started so its
	 * lifecycle runs.
	 */
	GameFeatAppActivity wall(Runnable show) throws InterruptedException {
		show.run();
		return Robolectric.buildActivity(GameFeatAppActivity.class, started(GameFeatAppActivity.class)).setup().get();
	}

	/**
	 * Appends in call order, so a success then finish reads "success finish" and a failure "error
	 * finish".
	 */
	static ApiListener listener(StringBuilder log) {
		return new ApiListener() {
			public void onStart() {}
			public void onFinish() { log.append(" finish"); }
			public void onError() { log.append("error"); }
			public void onSuccess() { log.append("success"); }
		};
	}

	@Test
	public void wallOpensForEachShowFormAndHandlesItsLinks() throws Exception {
		game = Robolectric.buildActivity(EscapeNagagutsu.class).setup().get();
		// A plain site id is passed through as 55, the ranking form asks with 10, and the bridge's
		// wall asks with 100.
		assertEquals(WALL + "requestAds/?uuid=U1&site_id=55", page(wall(() -> GameFeatManager.show(game, "55"))));
		assertEquals(WALL + "requestAdsRanking/?uuid=U1&site_id=10", page(wall(() -> GameFeatManager.show(game, AdsUrl.RANKING))));
		GameFeatAppActivity screen = wall(GameFeat::showWall);
		assertEquals(WALL + "requestAds/?uuid=U1&site_id=100", page(screen));
		// Three walls cause one UUID request: the UUID got first is reused.
		assertEquals(1, hits("requestUUID").size());
		WebView web = web(screen);
		// An https page link stays in the web view (false) and records no install.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.gamefeat.net/page2?id=x&ad_id=1"));
		assertEquals(0, cpi().length());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gamefeat://dl?id=com.example.app&ad_id=7"));
		assertEquals("market://details?id=com.example.app", shadowOf(screen).getNextStartedActivity().getDataString());
		assertEquals("7", cpi().getJSONObject("com.example.app").getString("ad_id"));
		await(() -> hits("reportClick/?pid=com.example.app&uuid=U1&site_id=100&ad_id=7").size() == 1);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gamefeat://dl?id=p2&ad_id=8&url=https%3A%2F%2Fshop.example%2Fapp%3Fa%3D1");
		assertEquals("https://shop.example/app?a=1", shadowOf(screen).getNextStartedActivity().getDataString());
		// a store link: the CPI recorded, the click reported, the store opened
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example.m&ad_id=11"));
		assertEquals("market://details?id=com.example.m", shadowOf(screen).getNextStartedActivity().getDataString());
		assertEquals("11", cpi().getJSONObject("com.example.m").getString("ad_id"));
		await(() -> hits("reportClick/?pid=com.example.m&uuid=U1&site_id=100&ad_id=11").size() == 1);
	}

	static String popupJson(String banner) {
		return "{\"Items\":{\"redirect_url\":\"https://shop.example/p\"," + banner
				+ "\"link_type\":\"2\",\"package_name\":\"com.example.pop\",\"ad_id\":\"5\"}}";
	}

	@Test
	public void popupShownAfterUuidAndAdsStoppedAndCounted() throws Exception {
		json("requestPopupAds.json", popupJson("\"banner_url\":\"" + IMAGE + "\","));
		GameFeatManager.showPopupAd(game);
		Intent shown = started(GameFeatPopupActivity.class);
		// The popup flow's order: UUID, app list, install report, popup ad, then the banner image.
		assertEquals("/api/v1/requestUUID.json /api/v1/requestAppList.json /api/v1/reportInstallApps"
				+ " /api/v1/requestPopupAds.json /img/ad.png", paths());
		GameFeatPopupActivity popup = Robolectric.buildActivity(GameFeatPopupActivity.class, shown).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(((ImageView) root.getChildAt(0)).getDrawable());
		// The first child is the banner: clicking it opens redirect_url, records the install as
		// "ad_popup_5" and finishes; the second child also finishes the popup.
		root.getChildAt(0).performClick();
		assertEquals("https://shop.example/p", shadowOf(popup).getNextStartedActivity().getDataString());
		assertEquals("ad_popup_5", cpi().getJSONObject("com.example.pop").getString("ad_id"));
		assertTrue(popup.isFinishing());
		popup = Robolectric.buildActivity(GameFeatPopupActivity.class, shown).setup().get();
		((ViewGroup) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		assertTrue(popup.isFinishing());

		// stopped: the ads request runs, nothing is shown
		GameFeatManager.showPopupAd(game);
		GameFeatManager.stopPopupAd(game);
		// After stopPopupAd the call still reaches a second install report, yet the popup request
		// count stays at 1.
		await(() -> hits("reportInstallApps").size() == 2);
		settle();
		assertEquals(1, hits("requestPopupAds.json").size());
		// one in two: the third call goes straight to the popup request, the fourth does nothing
		GameFeatManager.setPopupProbability(2);
		GameFeatManager.showPopupAd(game);
		started(GameFeatPopupActivity.class);
		GameFeatManager.showPopupAd(game);
		settle();
		assertEquals(2, hits("requestPopupAds.json").size());
		assertEquals(2, hits("requestAppList").size());
		// started() already consumed the third call's popup, so nothing else was launched.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void overlayOpensInItsMode() throws Exception {
		GameFeatManager.showOverlay(game, 1);
		GameFeatOverlayActivity overlay = Robolectric.buildActivity(GameFeatOverlayActivity.class,
				started(GameFeatOverlayActivity.class)).setup().get();
		String url = page(overlay);
		// Splitting on = and & puts w at index 5 and h at index 7; mode 1 is expected to give a
		// width above the height and a landscape orientation.
		assertTrue(url, url.matches("https://www.adnetwork.example/api/v1/requestOverlay\\?uuid=U1&site_id=100&w=\\d+&h=\\d+&time=\\d+"));
		String[] q = url.split("[=&]");
		assertTrue(Integer.parseInt(q[5]) > Integer.parseInt(q[7]));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, overlay.getRequestedOrientation());
	}

	static String icons(String... names) {
		StringBuilder items = new StringBuilder();
		for (String name : names) {
			// Every icon ad shares image, link and package com.example.a with ad id 3; only
			// app_name differs, so names tell the views apart.
			items.append(items.length() > 0 ? "," : "").append("{\"app_icon_url\":\"" + IMAGE + "\",\"redirect_url\":\"https://shop.example/i\","
					+ "\"link_type\":\"1\",\"app_name\":\"" + name + "\",\"package_name\":\"com.example.a\",\"ad_id\":\"3\"}");
		}
		return "{\"Items\":[" + items + "]}";
	}

	static String name(GameFeatIconView view) {
		// The icon view's second child is its name label; the first is its image.
		return ((TextView) view.getChildAt(1)).getText().toString();
	}

	static BannerListener banner(List<Object> got) {
		return new BannerListener() {
			public void onStart() {}
			public void onFinish() {}
			public void onError() { got.add("error"); }
			public void onSuccess(Bitmap bm) { got.add(bm); }
		};
	}

	@Test
	public void iconViewsFilledClearedRefreshedAndBannersFetched() throws Exception {
		json("requestIconAds.json", icons("Game A", "Game B"));
		IconManager icons = IconManager.getInstance(game);
		GameFeatIconView first = new GameFeatIconView(game), second = new GameFeatIconView(game);
		icons.setIconView(first);
		icons.setIconView(second);
		// A 1-second interval lets the timer's refresh happen well inside await's limit.
		icons.setRefreshInterval(1);
		icons.loadAd(game);
		await(() -> name(second).equals("Game B") && ((ImageView) second.getChildAt(0)).getDrawable() != null);
		assertEquals("Game A", name(first));
		// One request serves both views, asking count=2.
		assertEquals(1, hits("requestIconAds.json?uuid=U1&site_id=100&count=2&time=").size());
		first.performClick();
		assertEquals("market://details?id=com.example.a", shadowOf(game).getNextStartedActivity().getDataString());
		assertEquals("ad_icon_3", cpi().getJSONObject("com.example.a").getString("ad_id"));
		// refreshed by the timer, with fewer ads than views
		json("requestIconAds.json", icons("Game C"));
		// The refreshed answer has one ad for two views; only the first view's name is awaited.
		await(() -> name(first).equals("Game C"));
		icons.stopAd();
		// the timer is cancelled with its thread
		Field timer = IconManager.class.getDeclaredField("mTimer");
		timer.setAccessible(true);
		// Timer.schedule throws IllegalStateException on a cancelled timer, which proves stopAd
		// cancelled it.
		assertThrows(IllegalStateException.class, () -> ((java.util.Timer) timer.get(icons)).schedule(new java.util.TimerTask() {
			public void run() {}
		}, 1000));
		// After stopAd the second view has no name, no image and does not handle clicks.
		assertEquals("", name(second));
		assertNull(((ImageView) second.getChildAt(0)).getDrawable());
		assertFalse(second.performClick());

		server.serve(API + "requestBanner", "image/png", Files.readAllBytes(Paths.get("src/main/assets/gamefeat_bg_loading.png")));
		List<Object> got = new java.util.ArrayList<>();
		GameFeatManager.getIncetance(game).getBanner(banner(got));
		await(() -> got.size() == 1);
		assertTrue(got.get(0) instanceof Bitmap);
		// No requestRectBanner answer is served, so after one request the listener gets onError,
		// logged as "error".
		GameFeatManager.getIncetance(game).getRectBanner(banner(got));
		await(() -> got.size() == 2);
		assertEquals("error", got.get(1));
		assertEquals(1, hits("requestRectBanner?uuid=U1&site_id=100").size());
	}

	@Test
	public void uuidAdsListInstallsCpiAndClick() throws Exception {
		install("com.example.installed");
		json("requestAds", "[{\"ad_id\":\"9\",\"app_id\":\"a9\",\"app_icon_url\":\"" + IMAGE + "\",\"description\":\"d\","
				+ "\"dl_type\":\"1\",\"has_entry\":\"1\",\"scheme\":\"s\",\"title\":\"T\",\"url\":\"u\"}]");
		json("reportCv/", "{}");
		GameFeatManager m = GameFeatManager.getIncetance(game);
		m.initAds();
		// Waits both for the list and for its first ad's icon to be fetched.
		await(() -> m.getAdsList() != null && m.getAdsList().get(0).getAppIcon() != null);
		assertEquals("U1", prefs().getString("uuid", ""));
		AdInfo ad = m.getAdsList().get(0);
		assertEquals("T", ad.getTitle());
		assertTrue(ad.getHasEntry());
		// The detail URL is built on the ad network host from uuid U1, site id 100 and the ad's id
		// 9.
		assertEquals("https://www.adnetwork.example/api/v1/requestAdDetail/?uuid=U1&site_id=100&ad_id=9", ad.getDetailUrl());

		StringBuilder log = new StringBuilder();
		m.requestAds(listener(log));
		await(() -> log.length() > 0);
		assertEquals("success finish", log.toString());
		// The install report lists only server-listed packages that are installed:
		// com.example.installed appears as a URL-encoded JSON array, com.example.other does not.
		assertEquals("uuid=U1&site_id=100&packages=%5B%22com.example.installed%22%5D", requests().get(requests().size() - 1).body);
		// an app that is not installed is not launched
		m.startAppli(game, "com.example.absent");
		assertNull(shadowOf(game).getNextStartedActivity());

		// installed from a wall link: reported when the player comes back to the wall
		ActivityController<GameFeatAppActivity> wall = Robolectric.buildActivity(GameFeatAppActivity.class).setup();
		page(wall.get());
		WebView web = web(wall.get());
		// Following the link records ad id 10 for com.example.other; installing it and pausing and
		// resuming the wall sends reportCv with that id, and the entry is then removed.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gamefeat://dl?id=com.example.other&ad_id=10");
		install("com.example.other");
		wall.pause().resume();
		await(() -> !cpi().has("com.example.other"));
		assertEquals(1, hits("reportCv/?pid=com.example.other&uuid=U1&site_id=100&ad_id=10&cv_time=").size());
	}

	@Test
	public void cpiStampedOnFailureResentAndExpiredDropped() throws Exception {
		install("com.example.installed");
		GameFeatManager m = GameFeatManager.getIncetance(game);
		// Setting the UUID directly skips registration.
		m.mUuid = "U1";
		m.addCpi("com.example.installed", "4", GameFeatManager.AD_TYPE_POPUP);
		// reportPopupCv/ is not served yet, so the entry is kept and stamped with a cv_time above
		// 0.
		m.sendCpi();
		await(() -> cvTime("com.example.installed") > 0);
		long stamped = cvTime("com.example.installed");
		assertEquals(1, hits("reportPopupCv/?pid=com.example.installed&uuid=U1&site_id=100&ad_id=4&cv_time=").size());
		// a stamped entry is resent with its time, whether installed or not
		json("reportPopupCv/", "{}");
		// Now served: the resend carries the stamped time, and success removes the entry.
		m.reSendCpi();
		await(() -> !cpi().has("com.example.installed"));
		assertEquals(1, hits("ad_id=4&cv_time=" + stamped).size());

		json("reportIconCv/", "{}");
		m.addCpi("com.example.installed", "2", GameFeatManager.AD_TYPE_ICON);
		m.sendCpi();
		await(() -> !cpi().has("com.example.installed"));
		assertEquals(1, hits("reportIconCv/?pid=com.example.installed&uuid=U1&site_id=100&ad_id=2&cv_time=").size());

		// An entry written with expire 1 is dropped by sendCpi at once, with no reportCv request
		// following.
		prefs().edit().putString("cpi", "{\"com.example.installed\":{\"ad_id\":\"5\",\"expire\":1,\"cv_time\":0}}").commit();
		m.sendCpi();
		assertEquals(0, cpi().length());
		settle();
		assertEquals(0, hits("reportCv").size());
	}

	@Test
	public void malformedResponsesAreErrors() throws Exception {
		GameFeatManager m = GameFeatManager.getIncetance(game);
		// A uuid outside "Items" counts as an error and no UUID is kept.
		json("requestUUID.json", "{\"uuid\":\"U2\"}");
		StringBuilder log = new StringBuilder();
		m.registUuid(listener(log));
		await(() -> log.length() > 0);
		assertEquals("error finish", log.toString());
		assertFalse(m.isUuid());
		assertEquals("", prefs().getString("uuid", ""));

		m.mUuid = "U1";
		// An Items object without packagename makes requestAds fail.
		json("requestAppList.json", "{\"Items\":{}}");
		log.setLength(0);
		m.requestAds(listener(log));
		await(() -> log.length() > 0);
		assertEquals("error finish", log.toString());

		// a popup without its banner's URL fetches no image and shows nothing
		json("requestAppList.json", "{\"Items\":{\"packagename\":[]}}");
		json("requestPopupAds.json", popupJson(""));
		GameFeatManager.showPopupAd(game);
		await(() -> hits("requestPopupAds.json").size() == 1);
		settle();
		assertEquals(0, hits("/img/").size());
		assertNull(shadowOf(game).getNextStartedActivity());
		// The popup flow still sent exactly one install report even though its popup had no
		// banner.
		assertEquals(0, hits("reportInstallApps").size() - 1);
	}
}
