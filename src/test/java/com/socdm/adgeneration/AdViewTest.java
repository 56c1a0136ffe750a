/*
 * Robolectric tests that drive the ad view as a Cocos2d-x game does, through ADGNICocos2dx.initADG
 * and startADG on the EscapeNagagutsu activity. They check placement, show and hide, retry and
 * timeout, rotation between the view's two web views, refresh clamping, the blank-page check, the
 * payload script, cookie carry-over and each MRAID command. start resets AdServer and
 * PayLoadManager's stored script so each test fetches it again, captures System.out (where the
 * game's receiveAdMessage calls are printed), and makes the activity visible. end restores stdout
 * and stops every placed view. The helpers place an ad and keep its AdView, wait for the ad
 * request URL, and run the main looper.
 */
package com.socdm.adgeneration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.socdm.d.adgeneration.plugin.cocos2dx.adgni.ADGNICocos2dx;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.ad.feed.Feeds;
import jp.ixratra.escape.nagagutsu.EscapeNagagutsu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AdServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The ad view as the game starts it through the plugin, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	/**
	 * Collects everything printed during a test; the game's ad messages are checked by searching
	 * this text.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;
	private Activity activity;
	private AdView view;
	/**
	 * Every AdView placed in the current test, so end can stop each one.
	 */
	private final List<AdView> placed = new ArrayList<>();

	@Before
	public void start() {
		stdout = System.out;
		// Auto-flush makes each println reach out immediately, before a test reads it.
		System.setOut(new PrintStream(out, true));
		AdServer.get().reset();
		// the SDK's script is fetched anew in each test
		PayLoadManager.prefsScript = "";
		PayLoadManager.fetchTime = 0;
		// what Android does for an app it installs and a window it shows, and Robolectric doesn't
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
		activity = Robolectric.buildActivity(EscapeNagagutsu.class).setup().get();
		activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		// Runs the work the activity queued while starting, before any test step.
		idle();
	}

	@After
	public void end() {
		System.setOut(stdout);
		// no timer of this test's ad views fires in the next test
		for (AdView each : placed) {
			each.stop();
		}
	}

	private static void idle() {
		// Runs the main looper's due tasks, so work the plugin and the view post is done before
		// the next assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** initADG then startADG as the game calls them; returns the ad view placed. */
	private ADGNICocos2dx place(String loc, String size, String hori, String vert, int w, int h) {
		// startADG adds the ad view as the first child of a new container appended to the content
		// view. So the newest ad's AdView is the first child of the content's last child.
		ADGNICocos2dx ad = ADGNICocos2dx.initADG(loc, size, hori, vert, w, h);
		ad.startADG();
		idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		view = (AdView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
		placed.add(view);
		return ad;
	}

	private static String loaded(WebView web) {
		// The last URL passed to loadUrl, or null if nothing has been loaded.
		return shadowOf(web).getLastLoadedUrl();
	}

	/** The ad request web loads, once the payload is made (without the SDK's script, after its 3 s wait). */
	private static String request(WebView web) throws InterruptedException {
		// Keeps waiting while the view shows nothing, about:blank or a javascript: URL, and
		// returns only once the ad request itself has been loaded.
		Feeds.await(() -> loaded(web) != null && loaded(web).startsWith("http://d.adserver.example/adsv/v1?"));
		return loaded(web);
	}

	private AdJsBridge js() {
		// The bridge the view registered under the name medibaappsdk on its current web view.
		return (AdJsBridge) shadowOf(view.getCurrentWebView()).getJavascriptInterface("medibaappsdk");
	}

	private void mraid(String command) {
		js().processMadMraidCommand("mraid://" + command);
		idle();
	}

	private Intent started() {
		// Takes the next activity start the test activity requested and removes it from the queue,
		// so each call sees a newer one.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void placedAtEachGravityAndSizeThenShownHiddenPausedResumedMovedAndFinished() throws Exception {
		// Each row gives size, horizontal, vertical, requested width and height, then the expected
		// container gravity and inner width and height. FREE keeps 300x60 but takes 320x50 when
		// the width is 0, even with height 60. MIDDLE places at the top, an unknown horizontal "?"
		// places at the left, and the unknown size HUGE gets 320x50.
		Object[][] cases = {
			{"FREE", "RIGHT", "BOTTOM", 300, 60, Gravity.BOTTOM | Gravity.RIGHT, 300, 60},
			{"FREE", "CENTER", "TOP", 0, 60, Gravity.TOP | Gravity.CENTER, 320, 50},
			{"RECT", "LEFT", "MIDDLE", 0, 0, Gravity.TOP | Gravity.LEFT, 300, 250},
			{"TABLET", "?", "BOTTOM", 0, 0, Gravity.BOTTOM | Gravity.LEFT, 728, 90},
			{"LARGE", "CENTER", "BOTTOM", 0, 0, Gravity.BOTTOM | Gravity.CENTER, 320, 100},
			{"HUGE", "RIGHT", "TOP", 0, 0, Gravity.TOP | Gravity.RIGHT, 320, 50},
		};
		// After the loop, ad and view belong to the last row placed, HUGE, which the rest of the
		// test works on.
		ADGNICocos2dx ad = null;
		for (Object[] c : cases) {
			ad = place("48547", (String) c[0], (String) c[1], (String) c[2], (Integer) c[3], (Integer) c[4]);
			assertEquals(c[0] + " " + c[1] + " " + c[2], c[5], ((RelativeLayout) view.getParent()).getGravity());
			assertEquals(c[6], view.getChildAt(0).getLayoutParams().width);
			assertEquals(c[7], view.getChildAt(0).getLayoutParams().height);
		}
		// Every placed view has to reach its ad request before the load is reported.
		for (AdView each : placed) {
			request(each.getCurrentWebView());
		}
		// A load reported through the bridge makes the game receive ADGReceiveAd with the location
		// ID.
		js().adLoaded();
		assertTrue(out.toString().contains("game: receiveAdMessage(ADGReceiveAd, 48547)"));

		ad.hideADG();
		assertEquals(View.INVISIBLE, view.getVisibility());
		ad.showADG();
		assertEquals(View.VISIBLE, view.getVisibility());
		// Pausing drops the timeout timer; resuming sets it again only after the looper has run.
		ad.pauseADG();
		assertNull(view.timeoutTimer);
		ad.resumeADG();
		idle();
		assertNotNull(view.timeoutTimer);
		ad.changeLocationADG("CENTER", "TOP");
		assertEquals(Gravity.TOP | Gravity.CENTER, ((RelativeLayout) view.getParent()).getGravity());
		ad.changeMarginADG(1, 2, 3, 4);
		RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertArrayEquals(new int[] {1, 2, 3, 4}, new int[] {margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin});
		// Finishing hides the view, removes its listener and drops its timer.
		ad.finishADG();
		assertEquals(View.INVISIBLE, view.getVisibility());
		assertNull(view.getAdListener());
		assertNull(view.timeoutTimer);
	}

	// request, retry, give-up and timeout
	@Test
	public void requestRetriedTwiceThenGivenUpAndTimeoutRetries() throws Exception {
		place("48547", "SP", "CENTER", "BOTTOM", 0, 0);
		String request = request(view.getCurrentWebView());
		// The request carries location ID, SDK type and version, app name, bundle and version,
		// advertising ID and time zone. It has no payload because the test served no prefs script.
		assertTrue(request, request.startsWith("http://d.adserver.example/adsv/v1?posall=SSPLOC&id=48547&sdktype=1&sdkver=1.5.2&appname="));
		assertTrue(request, request.contains("&appbundle=jp.ixratra.escape.nagagutsu&appver=1.0&"));
		assertTrue(request, request.contains("&advertising_id=") && request.contains("&tz=") && !request.contains("&payload="));
		// the same request again (each test's device may have its own advertising id)
		request = request.substring(0, request.indexOf("&advertising_id="));

		// the timeout, with nothing loaded, asks again
		view.getCurrentWebView().loadUrl("about:blank");
		// The check task finds only about:blank loaded, counts it as nothing loaded, and asks
		// again.
		new AdCheckTimerTask(view).run();
		assertTrue(request(view.getCurrentWebView()).startsWith(request));

		// the page fails: once more, then given up
		view.getCurrentWebView().loadUrl("about:blank");
		// The first page error (code -2, with the request as the failing URL) reloads the request
		// without telling the game.
		shadowOf(view.getCurrentWebView()).getWebViewClient().onReceivedError(view.getCurrentWebView(), -2, "", request);
		assertTrue(request(view.getCurrentWebView()).startsWith(request));
		assertFalse(out.toString().contains("ADGFailedToReceiveAd"));
		// A second error in a row gives up and sends ADGFailedToReceiveAd.
		shadowOf(view.getCurrentWebView()).getWebViewClient().onReceivedError(view.getCurrentWebView(), -2, "", request);
		idle();
		assertTrue(out.toString().contains("game: receiveAdMessage(ADGFailedToReceiveAd, 48547)"));
	}

	// rotation between the two views
	@Test
	public void rotationLoadsTheHiddenViewThenShowsIt() throws Exception {
		place("48547", "SP", "CENTER", "BOTTOM", 0, 0);
		js().adLoaded();
		// Turns on refresh, which the preload and refresh tasks below depend on.
		js().enableRotation(30000);
		WebView first = view.webViews[0];
		WebView second = view.webViews[1];
		// The preload fills the hidden second view with a new request. The refresh swaps: the
		// second view becomes current and visible, and the first is set to GONE and blanked with
		// about:blank.
		new PreloadTask(view).run();
		request(second);
		new RefreshTask(view).run();
		idle();
		assertSame(second, view.getCurrentWebView());
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals(View.GONE, first.getVisibility());
		assertEquals("about:blank", loaded(first));
	}

	@Test
	public void refreshIsClampedTo15To120Seconds() {
		place("48547", "SP", "CENTER", "BOTTOM", 0, 0);
		// Pairs of requested and expected interval in ms. Values below 15000 rise to 15000, values
		// above 120000 fall to 120000, and values in between stay.
		int[][] cases = {{1000, 15000}, {15000, 15000}, {60000, 60000}, {120000, 120000}, {500000, 120000}};
		for (int[] c : cases) {
			js().enableRotation(c[0]);
			assertEquals(c[1], view.refreshInterval);
		}
		// 0 gives the maximum, 120000, not the minimum that 1000 gets.
		js().enableRotation(0);
		assertEquals(120000, view.refreshInterval);
	}

	/** A web view of 320x50 whose page is blank but for a dot at x. */
	private WebView page(final int x) {
		// draw is replaced so a capture of the view paints only a 2x2 red dot at (x, 20).
		// super_setFrame gives it a 320x50 frame without a layout pass.
		WebView web = new WebView(activity) {
			@Override
			public void draw(Canvas canvas) {
				Bitmap dot = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
				dot.eraseColor(Color.RED);
				canvas.drawBitmap(dot, x, 20, null);
			}
		};
		web.new PrivateAccess().super_setFrame(0, 0, 320, 50);
		return web;
	}

	// the blank check
	@Test
	public void blankCheckSeesAnAdRightOfTheFirstTenthAndTakesAnUnmeasuredOrTheFifthAsAnAd() {
		place("48547", "SP", "CENTER", "BOTTOM", 0, 0);
		final StringBuilder results = new StringBuilder();
		AdCheckListener listener = new AdCheckListener() {
			public void isAd() {
				results.append("ad ");
			}

			public void noAd() {
				results.append("blank ");
			}
		};
		// On 320 px, a dot at 20 lies within the first tenth (32 px), so it counts as blank; a dot
		// at 40 counts as an ad, and so does an unmeasured web view. Ad results leave the failure
		// count unchanged, so only the blank raises it to 1. With 5 failures already, the same
		// blank page is taken as an ad and the count stays at 5.
		view.consecutiveFailures = 0;
		view.deliverResult(page(20), listener);
		view.deliverResult(page(40), listener);
		view.deliverResult(new WebView(activity), listener);
		assertEquals(1, view.consecutiveFailures);
		view.consecutiveFailures = 5;
		view.deliverResult(page(20), listener);
		assertEquals("blank ad ad ad ", results.toString());
		assertEquals(5, view.consecutiveFailures);
	}

	// the payload that the SDK's script gives goes with the request
	@Test
	public void payloadFromTheSdkScriptGoesWithTheRequest() throws Exception {
		// The served script defines fortyone.collect returning device-1. The view now waits for
		// that answer before sending the request.
		AdServer.get().serve("/sdk/js/prefs.js", "text/javascript", "var fortyone = {collect: function () {return 'device-1';}};".getBytes());
		place("48547", "SP", "CENTER", "BOTTOM", 0, 0);
		Field field = AdView.class.getDeclaredField("payloadManager");
		field.setAccessible(true);
		PayLoadManager payload = (PayLoadManager) field.get(view);
		// The script reaches the payload manager's own web view as data, through
		// loadDataWithBaseURL.
		Feeds.await(() -> payload.webView != null && shadowOf(payload.webView).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(payload.webView).getLastLoadDataWithBaseURL().data.contains("var fortyone"));
		// No ad request has been sent yet, because the request waits for the payload.
		assertNull(loaded(view.getCurrentWebView()));
		// the host's part: the page finished, and its getPayLoad() answered
		shadowOf(payload.webView).getWebViewClient().onPageFinished(payload.webView, "about:blank");
		assertEquals("getPayLoad()", shadowOf(payload.webView).getLastEvaluatedJavascript());
		// The callback gets a JSON string literal; the request ends in &payload=device-1, so the
		// quotes are removed.
		shadowOf(payload.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"device-1\"");
		assertTrue(request(view.getCurrentWebView()).endsWith("&payload=device-1"));
		// The script was fetched over a secure connection.
		assertTrue(AdServer.get().requests().stream().anyMatch(r -> r.uri.equals("/sdk/js/prefs.js") && r.secure));
	}

	// cookies saved when the ad has loaded, synced at the next request; one stored with an expiry is kept until it
	@Test
	public void cookiesSavedFromTheAdAreSyncedBackToTheSameHosts() throws Exception {
		place("48547", "SP", "CENTER", "BOTTOM", 0, 0);
		CookieManager cookies = CookieManager.getInstance();
		cookies.setCookie("http://d.adserver.example/adsv/v1", "SOC=s1");
		cookies.setCookie("http://adc.adpartner.example", "mns_at=m1");
		cookies.setCookie("http://adc.adpartner.example", "fq=1");
		cookies.setCookie("http://adc.adpartner.example", "other=x");
		cookies.setCookie("http://adc.adpartner.example", "flag");
		// Each adLoaded saves the current cookies of the ad hosts.
		js().adLoaded();
		cookies.setCookie("http://adc.adpartner.example", "mns_at=m2");
		cookies.setCookie("http://adc.adpartner.example", "fq=2");
		js().adLoaded();
		// With the cookie store empty, whatever view.start puts back can only come from the saved
		// copy.
		cookies.removeAllCookie();
		view.start();
		assertTrue(cookies.getCookie("http://d.adserver.example/adsv/v1").contains("SOC=s1"));
		String partner = cookies.getCookie("http://adc.adpartner.example");
		// mns_at keeps its first saved value, m1, while fq takes the newer 2; other is not carried
		// over.
		assertTrue(partner, partner.contains("mns_at=m1") && partner.contains("fq=2"));
		assertFalse(partner.contains("other"));
	}

	// each MRAID command the bridge passes
	@Test
	public void mraidCommandsDoWhatTheirRunnablesSay() throws Exception {
		place("48547", "SP", "CENTER", "BOTTOM", 0, 0);
		request(view.getCurrentWebView());
		// ready answers by loading the fireReadyEvent call into the page.
		mraid("ready");
		assertEquals("javascript:mraidview.fireReadyEvent()", loaded(view.getCurrentWebView()));
		mraid("hide");
		assertEquals(View.GONE, view.getVisibility());
		mraid("show");
		assertEquals(View.VISIBLE, view.getVisibility());

		// resize and expand set the web view's height and fire the matching state change. close
		// restores the 320x50 size the view was placed with.
		mraid("resize?w=320&h=100");
		assertEquals(100, view.getCurrentWebView().getLayoutParams().height);
		assertEquals("javascript:mraidview.fireChangeEvent( { state: 'resized' } )", loaded(view.getCurrentWebView()));
		mraid("expand?h=200");
		assertEquals(200, view.getCurrentWebView().getLayoutParams().height);
		assertEquals("javascript:mraidview.fireChangeEvent( { state: 'expanded' } )", loaded(view.getCurrentWebView()));
		mraid("close");
		assertEquals(320, view.getCurrentWebView().getLayoutParams().width);
		assertEquals(50, view.getCurrentWebView().getLayoutParams().height);
		// a value left empty, and a height that is no number, taken as none
		mraid("resize?w=&h=x");
		assertEquals(0, view.getCurrentWebView().getLayoutParams().height);

		// The url parameter is percent-decoded. playVideo starts ADGVideoView with the decoded URL
		// as movieUrl and tells the game ADGVideoShow.
		mraid("playVideo?url=http%3A%2F%2Fwww.adnetwork.example%2Fm.mp4");
		Intent video = started();
		assertEquals(ADGVideoView.class.getName(), video.getComponent().getClassName());
		assertEquals("http://www.adnetwork.example/m.mp4", video.getStringExtra("movieUrl"));
		assertTrue(out.toString().contains("game: receiveAdMessage(ADGVideoShow, 48547)"));

		// open hands the decoded URL to an ACTION_VIEW intent.
		mraid("open?url=http%3A%2F%2Fwww.adnetwork.example%2Flp");
		Intent open = started();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.adnetwork.example/lp", open.getDataString());

		// expand with a url, unlike expand with only h, opens ADGClickWebView and tells the game
		// ADGBrowserShow.
		mraid("expand?url=http%3A%2F%2Fwww.adnetwork.example%2Fexpanded");
		Intent expand = started();
		assertEquals(ADGClickWebView.class.getName(), expand.getComponent().getClassName());
		assertEquals("http://www.adnetwork.example/expanded", expand.getStringExtra("url"));
		assertTrue(out.toString().contains("game: receiveAdMessage(ADGBrowserShow, 48547)"));

		// the privacy link opens the internal browser too, which shows it and closes
		shadowOf(view.getCurrentWebView()).getWebViewClient().shouldOverrideUrlLoading(view.getCurrentWebView(), "http://www.optout-service.example/optout/");
		Intent privacy = started();
		assertEquals(ADGClickWebView.class.getName(), privacy.getComponent().getClassName());
		ADGClickWebView browser = Robolectric.buildActivity(ADGClickWebView.class, privacy).setup().get();
		// The browser page's first child is the close control and its second the web view showing
		// the URL; clicking the first finishes the activity.
		ViewGroup page = (ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://www.optout-service.example/optout/", loaded((WebView) page.getChildAt(1)));
		page.getChildAt(0).performClick();
		assertTrue(browser.isFinishing());

		// Serves image/png bytes at the picture path for the storePicture command to fetch.
		AdServer.get().serve("/picture.png", "image/png", java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
		// called on the bridge's own thread, as Android calls it, the picture is fetched; the media store of SDK 30+
		// refuses its file path, so the dialog tells of the failure
		AdJsBridge bridge = js();
		Thread call = new Thread(() -> bridge.processMadMraidCommand("mraid://storePicture?url=http%3A%2F%2Fwww.adnetwork.example%2Fpicture.png"));
		call.start();
		// join only waits for the command call itself; the fetch and the dialog can come later, so
		// the dialog is awaited.
		call.join();
		Feeds.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The fetch reached AdServer with the picture's host and path.
		assertTrue(AdServer.get().requests().toString().contains("GET www.adnetwork.example/picture.png"));
		assertEquals("画像の保存に失敗しました", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
