/*
 * Tests AidPlugin, the popup ad controller, in two ways: as EscapeNagagutsu creates it (the static
 * imageInstance and textInstance, one for each PopupStyle), and as instances built directly and
 * filled with content through Feeds.load. The static show methods post the dialog to the main
 * looper, so show() idles the looper and then takes the latest dialog. Views inside it are found
 * by walking the decor view depth-first, so list indexes follow tree order. Work done on
 * background threads is waited for with Feeds.await, which polls a condition.
 */
package jp.ixratra.escape.nagagutsu.cocosExt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.ad.feed.Feeds;
import jp.ad.feed.PopupStyle;
import jp.ad.feed.PromoContent;
import jp.ixratra.escape.nagagutsu.EscapeNagagutsu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.AdServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Preloading, showing and the dialogs' actions through AidPlugin, as the app creates it: one controller of each style. */
@RunWith(RobolectricTestRunner.class)
public class AidPluginTest {
	private Activity activity;

	@Before
	public void setUp() {
		// Resets before the activity is built, so no route or recorded request from an earlier
		// test is seen.
		AdServer.get().reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Stops both static controllers' preloading so they stop requesting during the next test;
		// either may still be null.
		for (AidPlugin p : new AidPlugin[] {AidPlugin.imageInstance, AidPlugin.textInstance}) {
			if (p != null) p.stopPreloading();
		}
	}

	/**
	 * Idling runs the posted dialog creation; without it getLatestDialog would return the previous
	 * dialog or null.
	 */
	private static Dialog show(Runnable call) {
		call.run();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Pre-order walk: a parent comes before its children, and siblings come in child order.
	 * Indexes such as get(2) below rely on this order.
	 */
	private static <T extends View> List<T> find(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v)) found.add(type.cast(v));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, found);
		}
		return found;
	}

	private static <T extends View> List<T> find(Dialog d, Class<T> type) {
		return find(d.getWindow().getDecorView(), type, new ArrayList<T>());
	}

	private static Button button(Dialog d, String text) {
		for (Button b : find(d, Button.class)) {
			// contentEquals compares against any CharSequence, since getText need not return a
			// String.
			if (text.contentEquals(b.getText())) return b;
		}
		// Throwing makes a bare button(...) call an assertion that the button exists, as in the
		// checks below.
		throw new AssertionError("no button " + text);
	}

	private static List<String> texts(Dialog d) {
		List<String> texts = new ArrayList<>();
		for (TextView t : find(d, TextView.class)) texts.add(t.getText().toString());
		return texts;
	}

	@Test
	public void theAppCreatesBothAndPreloads() throws Exception {
		AdServer.get().serve("/getsess/g", "text/plain", Feeds.KEY.getBytes());
		Activity app = Robolectric.buildActivity(EscapeNagagutsu.class).setup().get();
		assertSame(app, AidPlugin.imageInstance.getActivity());
		assertEquals(PopupStyle.PLAIN_TEXT, AidPlugin.textInstance.getCreativeStyle());
		// The prefix joins the media code with the session key served from "/getsess/g". Two such
		// requests, one for each style, are expected, and only the image style's request asks for
		// 310x310.
		String get = "/" + EscapeNagagutsu.AID_MEDIA_CODE + "/mbget.cgi?ucd=" + Feeds.KEY;
		Feeds.await(() -> AdServer.get().requests().stream().filter(r -> r.uri.startsWith(get)).count() == 2);
		assertTrue(AdServer.get().requests().stream().anyMatch(r -> r.uri.startsWith(get) && r.uri.endsWith("&size=310x310")));
	}

	@Test
	public void recreatedThirtyTimes_eachCreatePreloadsAndEachDestroyStops() {
		for (int i = 0; i < 30; i++) {
			ActivityController<EscapeNagagutsu> app = Robolectric.buildActivity(EscapeNagagutsu.class).setup();
			// started already: a second start is refused
			assertFalse(AidPlugin.imageInstance.startPreloading());
			assertFalse(AidPlugin.textInstance.startPreloading());
			app.pause().stop().destroy();
			assertFalse(AidPlugin.imageInstance.stopPreloading());
			assertFalse(AidPlugin.textInstance.stopPreloading());
			// collected as a device's small heap is between re-creations: a stopped controller
			// hands its slot back in finalize (the JVM's large heap seldom collects on its own)
			System.gc();
		}
	}

	@Test
	public void imageDialogOnDemandAndOnExit_showTheLoadedImage() throws Exception {
		AidPlugin image = new AidPlugin("feedtest", activity, PopupStyle.POPUP_IMAGE);
		// The loaded content holds one picture decoded from ad.png, 3 pixels wide.
		PromoContent content = Feeds.load(image, "img1", "ad.png");
		assertEquals(1, content.getImageCount());
		assertEquals(3, content.getImage(0).getWidth());

		Dialog demand = show(AidPlugin::showDialogOnDemand);
		assertTrue(demand.isShowing());
		// The third ImageView in tree order is the ad picture.
		ImageView shown = find(demand, ImageView.class).get(2);
		assertSame(content.getImage(0), ((BitmapDrawable) shown.getDrawable()).getBitmap());
		button(demand, "Go img1");
		// On the demand dialog the close button starts hidden; a tap on the picture shows it (see
		// imageTap_slidesTheButtonsAndBack).
		assertEquals(View.INVISIBLE, button(demand, "閉じる").getVisibility());
		// Waits until the shown report has reached the server before the dialog closes.
		Feeds.await(() -> AdServer.get().requests().stream().anyMatch(r -> r.uri.contains("/feedtest/mbshown.cgi?idx=")));
		button(demand, "閉じる").performClick();
		assertFalse(demand.isShowing());

		Dialog exit = show(AidPlugin::showDialogOnExit);
		assertTrue(exit.isShowing());
		// The exit dialog has both buttons; the quitting one also finishes the activity.
		button(exit, "キャンセル");
		button(exit, "アプリ終了").performClick();
		assertFalse(exit.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gifFramesAnimate() throws Exception {
		AidPlugin image = new AidPlugin("feedtest", activity, PopupStyle.POPUP_IMAGE);
		PromoContent content = Feeds.load(image, "gif1", "ad.gif");
		assertEquals(2, content.getImageCount());
		Dialog demand = show(AidPlugin::showDialogOnDemand);
		AnimationDrawable frames = (AnimationDrawable) find(demand, ImageView.class).get(2).getDrawable();
		assertEquals(2, frames.getNumberOfFrames());
	}

	@Test
	public void textDialog_showsTheLoadedTextsOrTheAlternatives() throws Exception {
		AidPlugin text = new AidPlugin("feedtext", activity, PopupStyle.PLAIN_TEXT);
		// With nothing loaded, the text dialog falls back to alternative content.
		Dialog alternative = show(AidPlugin::showDialogOnDemandText);
		assertTrue(texts(alternative).contains("お知らせ"));
		button(alternative, "閉じる").performClick();

		Feeds.load(text, "txt1", null);
		Dialog loaded = show(AidPlugin::showDialogOnDemandText);
		// Tree order gives title, description, close button, then detail button.
		assertEquals(List.of("Title txt1", "About txt1", "閉じる", "Go txt1"), texts(loaded));
		button(loaded, "閉じる").performClick();
		assertFalse(loaded.isShowing());
	}

	@Test
	public void detail_opensTheLandingPageThroughTheJumpUrl() throws Exception {
		AidPlugin image = new AidPlugin("feedtest", activity, PopupStyle.POPUP_IMAGE);
		Feeds.load(image, "img2", "ad.png");
		// A 302 with a Location header: the plugin does not open that address directly but wraps
		// it in the jump.cgi URL checked below.
		AdServer.get().serve("/feedtest/click.cgi", 302, "text/html", new byte[0], "Location: http://lp.example/app?id=1");
		Dialog demand = show(AidPlugin::showDialogOnDemand);
		Button detail = button(demand, "Go img2");
		detail.performClick();
		// The detail button is disabled while the click request runs, so a second tap cannot send
		// another.
		assertFalse(detail.isEnabled());
		Feeds.await(() -> !demand.isShowing());
		Intent opened = shadowOf(activity).getNextStartedActivity();
		// The Location is percent-encoded as a query value (':' to %3A, '/' to %2F, '?' to %3F,
		// '=' to %3D), followed by bt=g and the session key.
		assertEquals("http://adc.partner-ads.example/feedtest/jump.cgi?url=http%3A%2F%2Flp.example%2Fapp%3Fid%3D1&bt=g&ucd="
				+ Feeds.KEY, opened.getDataString());
		assertTrue(AdServer.get().requests().stream().anyMatch(r -> r.uri.matches("/feedtest/click.cgi\\?idx=\\d+&ucd=" + Feeds.KEY)));
	}

	@Test
	public void failedClick_showsTheNetworkErrorUntilTapped() throws Exception {
		AidPlugin image = new AidPlugin("feedtest", activity, PopupStyle.POPUP_IMAGE);
		// No click.cgi route is served after the reset, so the tap below fails.
		Feeds.load(image, "img3", "ad.png");
		Dialog demand = show(AidPlugin::showDialogOnDemand);
		Button detail = button(demand, "Go img3");
		detail.performClick();
		assertTrue(texts(demand).contains("通信中 ..."));
		// After the request has ended, the main looper's clock is advanced 2 s so that whatever
		// the plugin scheduled after the failure has run.
		Feeds.await(() -> !image.hasActiveTouchProcess());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(texts(demand).contains("通信エラーが起きました"));
		TextView error = find(demand, TextView.class).stream().filter(t -> t.getText().toString().startsWith("通信エラー")).findFirst().get();
		((View) error.getParent()).performClick();
		assertFalse(texts(demand).contains("通信エラーが起きました"));
		assertTrue(detail.isEnabled());
		assertTrue(demand.isShowing());
	}

	@Test
	public void imageTap_slidesTheButtonsAndBack() throws Exception {
		AidPlugin image = new AidPlugin("feedtest", activity, PopupStyle.POPUP_IMAGE);
		Feeds.load(image, "img4", "ad.png");
		Dialog demand = show(AidPlugin::showDialogOnDemand);
		ImageView picture = find(demand, ImageView.class).get(2);
		Button detail = button(demand, "Go img4");
		Button close = button(demand, "閉じる");
		// Two taps: the first slides the buttons up and shows the close button, and the second
		// slides them back and hides it. Each tap starts an animation on the detail button, and
		// 500 ms of looper time lets it finish.
		for (int visibility : new int[] {View.VISIBLE, View.INVISIBLE}) {
			picture.performClick();
			assertNotNull(detail.getAnimation());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertEquals(visibility, close.getVisibility());
			int raised = ((FrameLayout.LayoutParams) detail.getLayoutParams()).bottomMargin;
			// When raised, the detail button's bottom margin is positive and equals the distance
			// from the picture's bottom to the close button's bottom; otherwise it is not.
			assertEquals(visibility == View.VISIBLE, raised > 0 && raised == close.getBottom() - picture.getBottom());
		}
	}

	@Test
	public void tapWithoutContent_opensTheFeaturedAppsList() throws Exception {
		new AidPlugin("feedtext", activity, PopupStyle.PLAIN_TEXT);
		Dialog alternative = show(AidPlugin::showDialogOnDemandText);
		// The second button in tree order on the alternative dialog; with no content, tapping it
		// closes the dialog and opens the featured-apps list.
		find(alternative, Button.class).get(1).performClick();
		assertFalse(alternative.isShowing());
		Dialog list = ShadowDialog.getLatestDialog();
		assertTrue(texts(list).contains("本日のおすすめサービス"));
		WebView web = find(list, WebView.class).get(0);
		// The list is a WebView loading mblist.cgi under the media code it was created with.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://adc.partner-ads.example/feedtext/mblist.cgi?ucd="));
		button(list, "戻る").performClick();
		assertFalse(list.isShowing());
	}
}
