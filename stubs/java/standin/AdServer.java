/*
 * Stand-in for every server the SDKs talk to (ad, offer wall, reward and analytics hosts, which
 * can't be reached from here). One server on 127.0.0.1, HTTP on port 80 and HTTPS on port 443;
 * the SDKs' host names reach it through the JVM's hosts file (stubs/hosts). It answers each path
 * with what the run or the test gave it for that path, 404 for any other, and logs each request.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AdServer {
	/** One request as the server received it. */
	public static final class Request {
		public final String method;
		public final String host;
		/** path and query, as sent */
		public final String uri;
		public final Map<String, List<String>> headers;
		public final String body;
		/** received over HTTPS */
		public final boolean secure;

		Request(String method, String host, String uri, Map<String, List<String>> headers, String body, boolean secure) {
			this.method = method;
			this.host = host;
			this.uri = uri;
			this.headers = headers;
			this.body = body;
			this.secure = secure;
		}

		public String header(String name) {
			List<String> values = headers.get(name);
			return values == null || values.isEmpty() ? null : values.get(0);
		}

		@Override
		public String toString() {
			return method + " " + host + uri;
		}
	}

	private static final class Answer {
		final int status;
		final String contentType;
		final byte[] body;
		final String[] headers;

		Answer(int status, String contentType, byte[] body, String[] headers) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
			this.headers = headers;
		}
	}

	private static AdServer instance;

	private final Map<String, Answer> answers = new ConcurrentHashMap<>();
	private final List<Request> requests = new ArrayList<>();

	/** The server of this JVM, started on first use. */
	public static synchronized AdServer get() {
		if (instance == null) {
			try {
				instance = new AdServer();
			} catch (Exception e) {
				throw new IllegalStateException("the stand-in ad server could not start", e);
			}
		}
		return instance;
	}

	private AdServer() throws Exception {
		AndroidUrlContent.install();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", this::handle);
		http.start();
		String keystore = System.getProperty("stand-in.keystore");
		if (keystore != null) {
			KeyStore store = KeyStore.getInstance("JKS");
			try (InputStream in = new FileInputStream(keystore)) {
				store.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(keys.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", this::handle);
			https.start();
		}
	}

	/** Answers {@code path} (with or without its query) with {@code body}, status 200. */
	public AdServer serve(String path, String contentType, byte[] body) {
		return serve(path, 200, contentType, body);
	}

	/** Answers {@code path} with the file's bytes; the type is guessed from its name. */
	public AdServer serve(String path, Path file) throws IOException {
		String type = Files.probeContentType(file);
		return serve(path, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
	}

	/** Answers {@code path} with the given status, body and extra headers ("Name: value"). */
	public AdServer serve(String path, int status, String contentType, byte[] body, String... headers) {
		answers.put(path, new Answer(status, contentType, body, headers));
		return this;
	}

	/** Forgets every answer and the request log. */
	public synchronized void reset() {
		answers.clear();
		requests.clear();
	}

	/** The requests received so far, oldest first. */
	public synchronized List<Request> requests() {
		return new ArrayList<>(requests);
	}

	private void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(received);
		String uri = exchange.getRequestURI().toString();
		String host = exchange.getRequestHeaders().getFirst("Host");
		Request request = new Request(exchange.getRequestMethod(), host, uri,
				exchange.getRequestHeaders(), received.toString(StandardCharsets.UTF_8), exchange instanceof HttpsExchange);
		synchronized (this) {
			requests.add(request);
		}
		Answer answer = answers.get(uri);
		if (answer == null) {
			answer = answers.get(exchange.getRequestURI().getPath());
		}
		int status = answer != null ? answer.status : 404;
		System.out.println("ad server: " + request + " -> " + status);
		if (answer != null) {
			exchange.getResponseHeaders().set("Content-Type", answer.contentType);
			for (String header : answer.headers) {
				int colon = header.indexOf(':');
				exchange.getResponseHeaders().add(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
			}
		}
		byte[] body = answer != null ? answer.body : new byte[0];
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
