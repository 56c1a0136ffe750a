package jp.ad.feed;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.AdServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tests' data (a 3x2 PNG, a 2x2 GIF of two frames) and the stand-in server's content. */
public final class Feeds {
	public static final byte[] PNG = hex("89504e470d0a1a0a0000000d49484452000000030000000208020000001216f14d0000000f49444154785e636058c00045701600259403c1c82046270000000049454e44ae426082");
	/** frame 1: red, 100 ms; frame 2: index 0 transparent, blue on the other diagonal, 200 ms */
	public static final byte[] GIF = hex("47494638396102000200810000000000ff00000000ffffffff21f904000a0000002c00000000020002000002034c12050021f90401140000002c0000000002000200000203840405003b");
	public static final String KEY = "s3ss10n";

	public static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	public static String xml(int idx, String key, String path) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><contents><content idx=\"" + idx + "\" key=\"" + key
				+ "\"><imgbase href=\"img/\"/>" + (path == null ? "" : "<path>" + path + "</path>")
				+ "<text name=\"dialog_title\">Title " + key + "</text><text name=\"description\">About " + key
				+ "</text><text name=\"button_text\">Go " + key + "</text></content></contents>";
	}

	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts c's preloading and has it load one content: the server answers the content request
	 * c makes with the XML for the index it asks (then refresh makes it ask again), and the image.
	 */
	public static PromoContent load(AdController c, String key, String path) throws InterruptedException {
		AdServer server = AdServer.get();
		server.serve("/getsess/g", "text/plain", KEY.getBytes());
		server.serve("/img/ad.png", "image/png", PNG);
		server.serve("/img/ad.gif", "image/gif", GIF);
		int before = server.requests().size();
		c.startPreloading();
		String[] asked = new String[1];
		await(() -> {
			for (AdServer.Request r : server.requests().subList(before, server.requests().size())) {
				if (asked[0] == null && r.uri.startsWith("/" + c._mediaCode + "/mbget.cgi")) asked[0] = r.uri;
			}
			return asked[0] != null;
		});
		int idx = Integer.parseInt(asked[0].replaceAll(".*idx=(\\d+).*", "$1"));
		server.serve(asked[0], "text/xml", xml(idx, key, path).getBytes());
		c.refresh();
		await(c::hasLoadedContent);
		return c.getLoadedContent();
	}
}
