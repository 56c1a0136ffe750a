package jp.ad.feed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AdServer;

import static org.junit.Assert.*;

/** The rules the ad dialogs' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The session key is static, so it is set before each test to Feeds.KEY, the same value
		// Feeds.load serves from the session path.
		AdController._sessionKey = Feeds.KEY;
	}

	/**
	 * The loader is built with 7 and "code"; the empty-feed case below shows the 7 coming back as
	 * contentIdx when no content element exists.
	 */
	private static ContentRequest parse(PopupStyle style, String xml) {
		return new ContentLoader(7, "code", style).loadContents(new ByteArrayInputStream(xml.getBytes()));
	}

	@Test
	public void contentXml() {
		// With two content elements the test expects only the first (idx 51, key k1) to be read,
		// and the escaped &amp; to come back as a plain &.
		ContentRequest r = parse(PopupStyle.PLAIN_TEXT, Feeds.xml(51, "k1", "a.png")
				.replace("</contents>", "<content idx=\"9\" key=\"k2\"/></contents>")
				.replace("About k1", "About &amp; more"));
		assertEquals(51, r.contentIdx);
		assertEquals("k1", r.key);
		// A relative path is joined to the imgbase href, "img/" + "a.png"; the next line shows an
		// absolute http URL kept unchanged.
		assertEquals("img/a.png", r.contentPath);
		assertEquals("Title k1", r.getAttribute("dialog_title"));
		assertEquals("About & more", r.getAttribute("description"));
		PromoContent texts = r.getContent();
		assertEquals("Go k1", texts.getText(TextKey.BUTTON_TEXT));
		assertEquals(PopupStyle.PLAIN_TEXT, texts.getType());

		assertEquals("http://cdn.example/b.gif", parse(PopupStyle.PLAIN_TEXT, Feeds.xml(1, "k", "http://cdn.example/b.gif")).contentPath);
		// With no content element the index falls back to the loader's 7 and the key to "0".
		ContentRequest none = parse(PopupStyle.PLAIN_TEXT, "<contents/>");
		assertEquals(7, none.contentIdx);
		assertEquals("0", none.key);
		// A non-numeric idx in unclosed XML yields null rather than a thrown exception.
		assertNull(parse(PopupStyle.PLAIN_TEXT, "<contents><content idx=\"x\"/>"));
	}

	@Test
	public void imageCache_skipsTheFetch() {
		String key = "cachedX";
		PromoContent cached = new PromoContent(PopupStyle.POPUP_IMAGE);
		// contentCache is static, so this entry outlives the test; start() must find it for the
		// request with key "cached", and the unchanged request count shows no image was fetched.
		ContentRequest.contentCache.put(key, cached);
		int before = AdServer.get().requests().size();
		ContentRequest r = new ContentRequest(1, "cached", PopupStyle.POPUP_IMAGE);
		r.contentPath = "img/none.png";
		r.start();
		assertSame(cached, r.getContent());
		assertEquals(before, AdServer.get().requests().size());
		assertSame(cached, ContentRequest.contentCache.get(key));
	}

	@Test
	public void phases_acceptOnlyTheExpectedIndex() {
		AdController c = new AdController("phase", activity);
		PromoContent first = new PromoContent(PopupStyle.PLAIN_TEXT), second = new PromoContent(PopupStyle.PLAIN_TEXT);
		int accepted = -1;
		// Offers content at index 0, 1, 2… until the controller keeps one; the first accepted
		// index is expected to be at least 50, a repeat of it is ignored, and the index 50 lower
		// replaces it.
		for (int i = 0; i < 100 && accepted < 0; i++) {
			c.contentLoaded(i, first);
			if (c.hasLoadedContent()) accepted = i;
		}
		assertTrue(accepted >= 50);
		c.contentLoaded(accepted, second);
		assertSame(first, c.getLoadedContent());
		c.contentLoaded(accepted - 50, second);
		assertSame(second, c.getLoadedContent());
	}

	@Test
	public void gif_framesAndDelays() throws Exception {
		GifDecoder d = new GifDecoder();
		// read returns 0 on success; a 30-byte truncated copy and a PNG each give a non-zero
		// status, and decodeFrames turns the PNG into null.
		assertEquals(0, d.read(new ByteArrayInputStream(Feeds.GIF)));
		assertEquals(2, d.getFrameCount());
		assertEquals(100, d.getDelay(0));
		assertEquals(200, d.getDelay(1));
		Bitmap second = d.getFrame(1);
		assertEquals(0xffff0000, second.getPixel(0, 0)); // transparent: the first frame shows
		assertEquals(0xff0000ff, second.getPixel(1, 0));
		assertEquals(0xffff0000, d.getFrame(0).getPixel(1, 0));

		assertNotEquals(0, d.read(new ByteArrayInputStream(Arrays.copyOf(Feeds.GIF, 30))));
		assertNotEquals(0, d.read(new ByteArrayInputStream(Feeds.PNG)));
		assertNull(new ContentRequest(1, "k", PopupStyle.POPUP_IMAGE).decodeFrames(new ByteArrayInputStream(Feeds.PNG)));
	}

	@Test
	public void gif_interlacedImages() throws Exception {
		// the JDK's writer: 256 colours, codes up to 12 bits, interlaced rows; 40x30, and 2x3 of
		// red, green and blue rows (a frame so short that a pass has no row)
		int[] rows = {0xff0000, 0x00ff00, 0x0000ff};
		for (int[] size : new int[][] {{40, 30}, {2, 3}}) {
			BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_BYTE_INDEXED);
			for (int x = 0; x < size[0]; x++) {
				for (int y = 0; y < size[1]; y++) {
					// The 40x30 image spreads the three colours so each interlace pass has mixed
					// rows; the 2x3 image gives row y the colour rows[y].
					image.setRGB(x, y, size[1] == 3 ? rows[y] : (x * 7 + y * 3) % 5 == 0 ? 0xff0000 : x % 3 == 0 ? 0x0000ff : 0x00ff00);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "gif", out);
			GifDecoder d = new GifDecoder();
			assertEquals(0, d.read(new ByteArrayInputStream(out.toByteArray())));
			for (int x = 0; x < size[0]; x++) {
				for (int y = 0; y < size[1]; y++) {
					// Every decoded pixel must equal the source ARGB, so a row placed in the wrong
					// pass position fails with its x,y in the message.
					assertEquals(x + "," + y, image.getRGB(x, y), d.getFrame(0).getPixel(x, y));
				}
			}
		}
	}

	@Test
	public void blocker_isAskedAndAttemptsCount() {
		AdController c = new AdController("blocked", activity);
		DisplayTiming[] asked = new DisplayTiming[1];
		c.setDialogBlocker((controller, timing) -> {
			asked[0] = timing;
			return true;
		});
		// The blocker returns true each time, so no dialog shows; it keeps only the last timing
		// asked, while both counters still count blocked calls: 2 ON_DEMAND plus 1 ON_EXIT make 3.
		c.showDialog(DisplayTiming.ON_EXIT);
		c.showDialog(DisplayTiming.ON_DEMAND);
		c.showDialog(DisplayTiming.ON_DEMAND);
		assertEquals(DisplayTiming.ON_DEMAND, asked[0]);
		assertFalse(c.isDialogShown());
		assertEquals(2, c.countAttemptsToShowDialogOfType(DisplayTiming.ON_DEMAND));
		assertEquals(3, c.countAttemptsToShowDialog());
	}

	@Test
	public void touches_areThrottledToOneASecond() throws Exception {
		AdController c = new AdController("throttle", activity);
		c.showDialog(DisplayTiming.ON_DEMAND);
		Dialog ad = c._activeDialog;
		// The first click opens a second dialog; after re-showing the ad, a click in the same
		// second opens nothing, and after a 1000 ms sleep one opens again.
		c.dialogDetailButtonWasClicked(ad, null);
		Dialog list = ShadowDialog.getLatestDialog();
		assertNotSame(ad, list);
		list.dismiss();
		ad.show();
		c.dialogDetailButtonWasClicked(ad, null);
		assertSame(ad, ShadowDialog.getLatestDialog());
		Thread.sleep(1000);
		c.dialogDetailButtonWasClicked(ad, null);
		assertNotSame(ad, ShadowDialog.getLatestDialog());
	}
}
