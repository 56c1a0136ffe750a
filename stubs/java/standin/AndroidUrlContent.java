/*
 * Stand-in for Android's URLConnection.getContent(): Android has no content handlers and gives the
 * response's InputStream for every type (the SDKs cast it so), where the JVM would turn an image
 * into an AWT image source. Installed once for the JVM by the stand-in ad server.
 */
package standin;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;

final class AndroidUrlContent extends ContentHandler {
	static void install() {
		URLConnection.setContentHandlerFactory(type -> new AndroidUrlContent());
	}

	@Override
	public Object getContent(URLConnection connection) throws IOException {
		return connection.getInputStream();
	}
}
