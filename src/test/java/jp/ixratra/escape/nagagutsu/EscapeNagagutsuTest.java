/*
 * Robolectric tests drive EscapeNagagutsu through its lifecycle and its static entry points. They
 * check results in three places: Robolectric's shadow log, dialogs, toasts and started intents;
 * the "game: " lines that the game's natives print to System.out; and the requests that AdServer
 * records. Each test starts from a freshly set-up activity, with AdServer reset and answering
 * "/point" with "0" and "/install" with "ok", so the reward calls made on resume succeed unless a
 * test serves other answers. Game output is read only after settle, because the reward requests
 * run off the main thread and post their results to the main looper.
 */
package jp.ixratra.escape.nagagutsu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jp.ixratra.escape.nagagutsu.cocosExt.Cyvenor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.AdServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The activity's own calls and the reward SDK, as Android and the game call them. */
@RunWith(RobolectricTestRunner.class)
public class EscapeNagagutsuTest {
	/**
	 * Collects everything printed during one test; game() reads it from the start each time, so a
	 * test that wants only new lines calls out.reset() first.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;
	private AdServer server;
	private ActivityController<EscapeNagagutsu> controller;
	private EscapeNagagutsu activity;

	@Before
	public void start() {
		// Keeps the real stream so end() can restore it. The new stream flushes automatically, so
		// each println is already in the buffer when a test reads it.
		stdout = System.out;
		System.setOut(new PrintStream(out, true));
		server = AdServer.get();
		// Must come before serve: reset drops the routes and recorded requests of earlier tests,
		// and calling it later would also drop the two routes set up here.
		server.reset();
		server.serve("/point", "text/plain", "0".getBytes());
		server.serve("/install", "text/plain", "ok".getBytes());
		// setup() runs create, start and resume in that order, so the resume report's requests are
		// already under way when this method returns.
		controller = Robolectric.buildActivity(EscapeNagagutsu.class).setup();
		activity = controller.get();
	}

	@After
	public void end() {
		System.setOut(stdout);
	}

	/**
	 * The multiline regex deletes each line that does not start with "game: ", together with its
	 * line break. For example, "GET /point\ngame: a()\n" becomes "game: a()\n". A last line with
	 * no line break is not matched by \R and stays.
	 */
	private String game() throws InterruptedException {
		settle();
		// the game's lines only: the ad dialogs' preloading logs the server's requests meanwhile
		return out.toString(StandardCharsets.UTF_8).replaceAll("(?m)^(?!game: ).*\\R", "");
	}

	/** Lets the stand-ins' background requests answer on the UI thread. */
	private void settle() throws InterruptedException {
		// Forty rounds of 25 ms give background requests about one second. Each round idles the
		// main looper so that whatever they posted runs; a request slower than that misses the
		// check.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private List<String> requests() {
		List<String> uris = new ArrayList<>();
		for (AdServer.Request request : server.requests()) {
			// Strips the query so that requests compare by path only, e.g. "/point?u=1" becomes
			// "/point".
			uris.add(request.uri.replaceAll("\\?.*", ""));
		}
		return uris;
	}

	@Test
	public void lifecycleHidesTheBannerReportsAndPausesAndFinalizes() throws Exception {
		// the banner layer stands over the content, hidden; resume reports to the game and the reward server
		assertSame(EscapeNagagutsu.adfurikunBannerLayoutParamsOut, EscapeNagagutsu.adfurikunView.getLayoutParams());
		// The hidden banner is parked far off screen through its margin instead of through its
		// visibility.
		assertEquals(9999, EscapeNagagutsu.adfurikunBannerLayoutParamsOut.leftMargin);
		assertTrue(logs("Analytics").contains("activity start " + EscapeNagagutsu.class.getName()));
		assertTrue(game().contains("game: postPurchasePointNotification()"));
		assertTrue(requests().containsAll(List.of("/point", "/install")));

		// every interstitial shown is finalized
		EscapeNagagutsu.eventStartAdfurikun();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EscapeNagagutsu.eventStartAdfurikun();
		shadowOf(Looper.getMainLooper()).idle();
		// Pause comes before stop, as Android orders them. Destroy is a separate step so the stop
		// log can be checked while the dialogs are still open.
		controller.pause().stop();
		assertTrue(logs("Analytics").contains("activity stop " + EscapeNagagutsu.class.getName()));
		controller.destroy();
		assertFalse(dialog.isShowing());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void bannerMovesInAndOutOfView() {
		EscapeNagagutsu.AdfurikunStartBanner();
		shadowOf(Looper.getMainLooper()).idle();
		RelativeLayout.LayoutParams shown = (RelativeLayout.LayoutParams) EscapeNagagutsu.adfurikunView.getLayoutParams();
		assertSame(EscapeNagagutsu.adfurikunBannerLayoutParamsBottom, shown);
		assertEquals(RelativeLayout.TRUE, shown.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(RelativeLayout.TRUE, shown.getRule(RelativeLayout.CENTER_HORIZONTAL));
		// The expected height is 55 dp in pixels, rounded, less 10. At density 1.0: 55 + 0.5 =
		// 55.5, truncated to 55, so the height must be 45.
		int density = (int) (activity.getResources().getDisplayMetrics().density * 55 + 0.5f);
		assertEquals(density - 10, shown.height);
		EscapeNagagutsu.AdfurikunStopBanner();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(EscapeNagagutsu.adfurikunBannerLayoutParamsOut, EscapeNagagutsu.adfurikunView.getLayoutParams());
	}

	@Test
	public void interstitialShowsItsSettingAndEachCallbackActs() {
		// the default setting's dialog; its button closes it
		EscapeNagagutsu.eventStartAdfurikun();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(EscapeNagagutsu.INTERSAD_TITLEBAR_TEXT, shadowOf(dialog).getTitle());
		assertEquals(EscapeNagagutsu.INTERSAD_BUTTON_NAME, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		// The error code is appended to the toast text, so code 3 gives "IntersAdError:3".
		activity.onAdfurikunIntersAdError(EscapeNagagutsu.INTERSAD_DEFAULT, 3);
		assertEquals("IntersAdError:3", ShadowToast.getTextOfLatestToast());
		activity.onAdfurikunIntersAdMaxEnd(EscapeNagagutsu.INTERSAD_DEFAULT);
		assertEquals("onAdfurikunIntersAdMaxEnd", ShadowToast.getTextOfLatestToast());
		activity.onAdfurikunIntersAdSkip(EscapeNagagutsu.INTERSAD_DEFAULT);
		assertEquals("onAdfurikunIntersAdSkip", ShadowToast.getTextOfLatestToast());

		// only the custom interstitial's custom close ends the app
		activity.onAdfurikunIntersAdCustomClose(EscapeNagagutsu.INTERSAD_DEFAULT);
		assertFalse(activity.isFinishing());
		activity.onAdfurikunIntersAdCustomClose(EscapeNagagutsu.INTERSAD_CUSTOM);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void seriesAndTweetOpenTheBrowser() {
		// the tweet's text is percent-encoded
		EscapeNagagutsu.AppSeriesShow("http://apps.example/series?x=1");
		Intent series = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, series.getAction());
		assertEquals("http://apps.example/series?x=1", series.getDataString());
		EscapeNagagutsu.showTweetDialog("脱出 #nagagutsu #escape");
		Intent tweet = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		// Spaces become %20 rather than +, '#' becomes %23, and each non-ASCII character becomes
		// its UTF-8 bytes, three escapes per character here.
		assertEquals("http://twitter.com/home?status=%E8%84%B1%E5%87%BA%20%23nagagutsu%20%23escape", tweet.getDataString());
	}

	@Test
	public void reviewDialogCarriesTheTexts() {
		EscapeNagagutsu.ReviewGoogleReview();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ありがとうございます", shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("謎解き脱出ゲーム 長靴をはいたネコ"));
		assertEquals("投稿しない", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals("投稿する", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
	}

	@Test
	public void analyticsHitsCarryTheValuesGiven() {
		// the screen name set by trackView stays on the tracker for later hits
		EscapeNagagutsu.trackView("Stage1");
		EscapeNagagutsu.trackEvent("item", "get", "boots");
		List<String> hits = logs("Analytics");
		assertTrue(hits.contains("hit {&cd=Stage1, &t=appview}"));
		assertTrue(hits.contains("hit {&cd=Stage1, &ea=get, &ec=item, &el=boots, &t=event}"));
	}

	@Test
	public void purchaseReturnAndCloudStartReachTheGame() throws Exception {
		// only the purchase screen's request code refreshes the points
		out.reset();
		// Any request code other than 0x832D, the one the purchase screen is started with, leaves
		// the points alone.
		activity.onActivityResult(0x1234, 0, null);
		assertFalse(game().contains("postPurchasePointNotification"));
		activity.onActivityResult(0x832D, 0, null);
		activity.onAppCCloudStarted(false);
		// Exact equality also fixes the order: the point notification first, then the cloud
		// start's flag.
		assertEquals("game: postPurchasePointNotification()\ngame: setAppCInitialized(false)\n", game());
	}

	@Test
	public void rewardPointsReachTheGameAndErrorsTheLog() throws Exception {
		// points found on resume go to the game, asked through the SDK's HTTP helper
		server.serve("/point", "text/plain", "42".getBytes());
		// Pausing and resuming repeats the resume report, which asks "/point" again with the
		// current answer.
		controller.pause().resume();
		assertTrue(game().contains("game: GetRewardPoint(42)"));

		// maintenance (201), a count past the int range and a failed install report reach the receiver's log
		server.serve("/point", 201, "text/plain", "maintenance".getBytes());
		controller.pause().resume();
		// Settling between resumes lets the maintenance error be logged before the routes change
		// under it.
		settle();
		server.serve("/point", "text/plain", "3000000000".getBytes());
		server.serve("/install", 503, "text/plain", "down".getBytes());
		// Opens the offer wall, which is the intent read below; the resume after it repeats the
		// point and install requests with the new answers.
		new Cyvenor().goCyvenorOfferWall();
		controller.pause().resume();
		settle();
		Intent wall = shadowOf(activity).getNextStartedActivity();
		assertEquals("/offerwall", wall.getData().getPath());
		assertEquals("YOUR_CYVENOR_APPLICATION_ID", wall.getData().getQueryParameter("app_id"));
		List<String> errors = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cyvenor")) {
			if (item.type == android.util.Log.ERROR) {
				errors.add(item.msg);
			}
		}
		// Each error message has four lines: a kind, the request, the exception text and a status.
		// The number parse failure carries status 200, and the failed install report carries 0.
		assertTrue(errors.toString(), errors.containsAll(List.of("maintenance\npoint\nServer is under maintenance\n201\n",
				"server\npoint\nFor input string: \"3000000000\"\n200\n", "server\ninstall\nResponse=503\n0\n")));
		// Splitting on the name gives one more part than there are matches. Exactly one call, the
		// one with 42, shows that maintenance and the out-of-range count never reach the game.
		assertEquals(1, game().split("GetRewardPoint").length - 1);
		for (AdServer.Request request : server.requests()) {
			// Only reward-server requests are checked; requests to other hosts, such as ad
			// preloading, may send other agents.
			if (request.host.startsWith("reward.cyvenor.example")) {
				assertEquals("Cyvenor SDK ver3.0.2", request.header("User-Agent"));
			}
		}
	}
}
