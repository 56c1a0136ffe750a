/*
 * Tests AppCCloudPlugin, the static bridge between the game and the cloud SDK, inside a running
 * EscapeNagagutsu. start(flags) creates the SDK object held in appCCloud, with each flag bit
 * turning on one feature, and reports the result to the game. The calls tried before start open no
 * screen and add no view. Screens open as intents to AppCCloudScreen, named by a "screen" extra.
 * Ad views go into one FrameLayout layer, sAdCLayout, and are added or removed through the main
 * looper, so tests idle before checking them.
 */
package net.dravivan.cloud.plugin.c2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import jp.ixratra.escape.nagagutsu.EscapeNagagutsu;
import net.dravivan.cloud.sdk.AppCCloudScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppCCloudPluginTest {
	private ActivityController<EscapeNagagutsu> controller;
	private EscapeNagagutsu activity;
	private final ByteArrayOutputStream game = new ByteArrayOutputStream();
	/**
	 * Kept when the test object is created, before setUp replaces System.out, so tearDown can
	 * restore it.
	 */
	private final PrintStream out = System.out;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(EscapeNagagutsu.class).setup();
		activity = controller.get();
		AppCCloudPlugin.appCCloud = null; // 各テストは未スタートから
		// what the game's natives receive, printed through System.out
		System.setOut(new PrintStream(game, true));
	}

	@After
	public void tearDown() {
		System.setOut(out);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen the cloud SDK opened last, with the extras that tell which. */
	private Intent screen(String name) {
		// getNextStartedActivity removes the intent it returns, so each screen() call takes the
		// next one; the cutin test reads two in a row.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppCCloudScreen.class.getName(), intent.getComponent().getClassName());
		assertEquals(name, intent.getStringExtra("screen"));
		return intent;
	}

	private static String text(Activity screen) {
		// The screen's root layout is the content view's first child, and its second child is the
		// text.
		ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		return ((TextView) layout.getChildAt(1)).getText().toString();
	}

	private static int gravity(View view) {
		return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
	}

	@Test
	public void startHandsTheResultToTheGame() {
		assertTrue(AppCCloudPlugin.start(0x11111));
		assertTrue(game.toString().contains("game: setAppCInitialized(true)"));
	}

	@Test
	public void optionFlagsTurnOnTheirFeatures() {
		// Feature flags are 0x100 DATA, 1 GAMERS, 0x1000 PURCHASE, 0x10 PUSH and 0x10000 REWARD.
		// 0x10001 combines GAMERS and REWARD, and 0 turns on none.
		int[] flags = { 0x100, 1, 0x1000, 0x10, 0x10000, 0x10001, 0 };
		String[] features = { "[DATA]", "[GAMERS]", "[PURCHASE]", "[PUSH]", "[REWARD]", "[GAMERS, REWARD]", "[]" };
		for (int i = 0; i < flags.length; i++) {
			// The log is cleared each round and only the last AppCCloud message is compared, so
			// earlier starts cannot match.
			ShadowLog.clear();
			AppCCloudPlugin.start(flags[i]);
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppCCloud");
			assertEquals("start " + features[i], logs.get(logs.size() - 1).msg);
		}
	}

	@Test
	public void cutinInitCallAndFinish() {
		AppCCloudPlugin.start(0);
		AppCCloudPlugin.initCutin();
		AppCCloudPlugin.callCutin();
		screen("cutin");
		// Finishing sends a second cutin intent with "finish" set and finishes the activity.
		AppCCloudPlugin.callCutinFinish();
		assertTrue(screen("cutin").getBooleanExtra("finish", false));
		assertTrue(activity.isFinishing());
		// the plugin lets the SDK go with the activity
		assertNull(AppCCloudPlugin.appCCloud);
	}

	@Test
	public void adViewsAtTheirGravityRemovedAndCleared() {
		AppCCloudPlugin.start(0);
		FrameLayout layer = AppCCloudPlugin.sAdCLayout;
		ViewGroup content = activity.findViewById(android.R.id.content);
		// over the game's surface (the adfurikun banner layer comes after it)
		assertEquals(1, content.indexOfChild(layer));
		// The last argument places the view: 0 at the top and 1 centred vertically; the move
		// icon's (2, 2) is bottom right.
		AppCCloudPlugin.addSimpleView("#336699", "#FFFFFF", 0);
		AppCCloudPlugin.addMarqueeView("#FFFF00", 1);
		AppCCloudPlugin.addMoveIconView("#CC3333", "#FFFFFF", 2, 2);
		AppCCloudPlugin.addMatchAppBanner(1, 2);
		AppCCloudPlugin.addRecBanner(2);
		idle();
		// Each of the five calls adds its own child to the layer.
		assertEquals(5, layer.getChildCount());
		assertEquals(Gravity.TOP, AppCCloudPlugin.sSimpleView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		assertEquals(Gravity.CENTER_VERTICAL, AppCCloudPlugin.sMarqueeView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, AppCCloudPlugin.sMoveIconView.getGravity());
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, gravity(AppCCloudPlugin.sMatchAppBannerView));
		assertEquals(Gravity.BOTTOM, gravity(AppCCloudPlugin.sRecBannerView));
		// the match-app image comes back through onMatchAppCreateLayout
		assertTrue(AppCCloudPlugin.sMatchAppBannerView.getDrawable() instanceof BitmapDrawable);

		LinearLayout icon = AppCCloudPlugin.sMoveIconView;
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// A configuration change rebuilds the move icon: the old one is detached, and the new one
		// comes back at the same gravity in the same layer.
		controller.configurationChange(landscape);
		idle();
		assertNotSame(icon, AppCCloudPlugin.sMoveIconView);
		assertNull(icon.getParent());
		assertSame(layer, AppCCloudPlugin.sMoveIconView.getParent());
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, AppCCloudPlugin.sMoveIconView.getGravity());
		// a position out of range falls back to the top left
		AppCCloudPlugin.addMoveIconView("#CC3333", "#FFFFFF", 5, -1);
		idle();
		assertEquals(Gravity.LEFT | Gravity.TOP, AppCCloudPlugin.sMoveIconView.getGravity());

		AppCCloudPlugin.removeSimpleView();
		AppCCloudPlugin.removeMarqueeView();
		AppCCloudPlugin.removeRecBanner();
		idle();
		// The move icon and the match-app banner remain.
		assertEquals(2, layer.getChildCount());
		AppCCloudPlugin.clearAllAdViews();
		idle();
		assertEquals(0, layer.getChildCount());
		// clearAllAdViews empties the layer and also nulls the static references.
		assertNull(AppCCloudPlugin.sMoveIconView);
		assertNull(AppCCloudPlugin.sMatchAppBannerView);
	}

	@Test
	public void addingReplacesAndRemovingDetachesAndClears() {
		AppCCloudPlugin.start(0);
		AppCCloudPlugin.addSimpleView("#336699", "#FFFFFF", 0);
		AppCCloudPlugin.addMatchAppBanner(0, 0);
		idle();
		LinearLayout simple = AppCCloudPlugin.sSimpleView;
		// Adding again replaces the view: the old one is detached and the child count stays 2.
		AppCCloudPlugin.addSimpleView("#000000", "#00FF00", 2);
		idle();
		assertNull(simple.getParent());
		assertEquals(2, AppCCloudPlugin.sAdCLayout.getChildCount());

		android.widget.ImageView banner = AppCCloudPlugin.sMatchAppBannerView;
		AppCCloudPlugin.removeMatchAppBanner();
		// The second removal finds nothing and has no further effect; the first one detached the
		// banner and dropped its image.
		AppCCloudPlugin.removeMatchAppBanner();
		idle();
		assertNull(banner.getParent());
		assertNull(banner.getDrawable());
		assertNull(AppCCloudPlugin.sMatchAppBannerView);
	}

	@Test
	public void callsBeforeStartAreSkipped() {
		AppCCloudPlugin.initCutin();
		AppCCloudPlugin.callCutin();
		AppCCloudPlugin.addSimpleView("#336699", "#FFFFFF", 0);
		AppCCloudPlugin.addMoveIconView("#CC3333", "#FFFFFF", 2, 2);
		AppCCloudPlugin.addMatchAppBanner(1, 2);
		AppCCloudPlugin.removeRecBanner();
		AppCCloudPlugin.removeSimpleView();
		AppCCloudPlugin.callRecInterstitial();
		AppCCloudPlugin.callWebActivity();
		AppCCloudPlugin.setLeaderBoardInt(1, 10);
		AppCCloudPlugin.incPlayCount();
		AppCCloudPlugin.callGamersActivity();
		AppCCloudPlugin.clearAllAdViews();
		idle();
		// Before start nothing is added and no screen opens.
		assertEquals(0, AppCCloudPlugin.sAdCLayout.getChildCount());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void recInterstitialAndWebScreens() {
		AppCCloudPlugin.start(0);
		AppCCloudPlugin.callRecInterstitial();
		screen("rec_interstitial");
		AppCCloudPlugin.callRecInterstitialFinish();
		assertTrue(screen("rec_interstitial").getBooleanExtra("finish", false));
		AppCCloudPlugin.callWebActivity();
		screen("web");
	}

	@Test
	public void leaderBoardsAndPlayCountOnTheGamersScreen() {
		// Flag 1 turns on GAMERS. The scores and the play count of 2 travel with the gamers screen
		// intent, which shows them as text.
		AppCCloudPlugin.start(1);
		AppCCloudPlugin.setLeaderBoardInt(1, 1200);
		AppCCloudPlugin.setLeaderBoardFloat(2, 12.5f);
		AppCCloudPlugin.incPlayCount();
		AppCCloudPlugin.incPlayCount();
		AppCCloudPlugin.callGamersActivity();
		Activity gamers = Robolectric.buildActivity(AppCCloudScreen.class, screen("gamers")).setup().get();
		assertEquals("gamers\nleaderboard 1: 1200\nleaderboard 2: 12.5\nplay count: 2", text(gamers));
	}

	@Test
	public void purchaseAnswersUnpaidAndRewardScreens() {
		// 0x11000 is 0x10000 | 0x1000, turning on REWARD and PURCHASE.
		AppCCloudPlugin.start(0x11000);
		AppCCloudPlugin.callRewardPointActivity();
		screen("reward_point");
		AppCCloudPlugin.callRewardServiceActivity("service01");
		assertEquals("service01", screen("reward_service").getStringExtra("service_id"));

		AppCCloudPlugin.callPurchaseActivity();
		Intent intent = screen("purchase");
		// The purchase screen is started for a result with 0x832D, the code
		// EscapeNagagutsu.onActivityResult answers.
		assertEquals(0x832D, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		Activity purchase = Robolectric.buildActivity(AppCCloudScreen.class, intent).setup().get();
		purchase.finish();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(purchase).getResultCode());
		// Passing the cancelled result back still makes the activity notify the game to refresh
		// its points.
		shadowOf(activity).receiveResult(intent, shadowOf(purchase).getResultCode(), null);
		assertTrue(game.toString().contains("game: postPurchasePointNotification()"));
	}
}
