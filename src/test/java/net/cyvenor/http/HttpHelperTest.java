/*
 * Tests the static HttpHelper.get and post against AdServer on localhost. The checks cover the
 * body decoded as UTF-8, the fixed User-Agent, the form encoding of posted pairs, the cookie kept
 * from one post and sent with the next, the mapping of non-200 statuses to exceptions, and the
 * read timeout. AdServer is shared with the app's ad preloading, so api() keeps only this test's
 * "/api/" requests.
 */
package net.cyvenor.http;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private final AdServer server = AdServer.get();

    /** this test's requests: the app's ad dialogs keep preloading from the same server */
    private List<AdServer.Request> api() {
        return server.requests().stream().filter(r -> r.uri.startsWith("/api/")).collect(Collectors.toList());
    }

    @Before
    public void reset() {
        server.reset();
    }

    @Test
    public void getReturnsTheBodyAsUtf8() {
        server.serve("/api/point", "text/plain", "ポイント 10".getBytes(StandardCharsets.UTF_8));
        // The Japanese text round-trips only if the body is read as UTF-8.
        assertEquals("ポイント 10", HttpHelper.get("http://localhost/api/point?u=1", 5000, 5000));
        AdServer.Request request = api().get(0);
        assertEquals("GET", request.method);
        assertEquals("/api/point?u=1", request.uri);
        assertEquals("Cyvenor SDK ver3.0.2", request.header("User-Agent"));
    }

    @Test
    public void postKeepsTheFirstSetCookieAndSendsItNext() {
        server.serve("/api/install", 200, "text/plain", "ok".getBytes(),
                "Set-Cookie: sid=abc; path=/; expires=Thu, 01 Jan 2099 00:00:00 GMT", "Set-Cookie: other=1");
        // A raw List because post takes one; the space in "a b" becomes '+' in the form body.
        List pairs = Arrays.asList(new BasicNameValuePair("uid", "u1"), new BasicNameValuePair("app", "a b"));
        assertEquals("ok", HttpHelper.post("http://localhost/api/install", pairs, 5000, 5000));
        server.serve("/api/install", "text/plain", "again".getBytes());
        assertEquals("again", HttpHelper.post("http://localhost/api/install", pairs, 5000, 5000));
        // This GET is sent without the cookie; in this test the kept cookie goes out only on the
        // second post.
        HttpHelper.get("http://localhost/api/install", 5000, 5000);

        List<AdServer.Request> requests = api();
        assertEquals("POST", requests.get(0).method);
        assertEquals("uid=u1&app=a+b", requests.get(0).body);
        assertNull(requests.get(0).header("Cookie"));
        // cut before "path", so the separator stays
        assertEquals("sid=abc;", requests.get(1).header("Cookie").trim());
        assertNull(requests.get(2).header("Cookie"));
    }

    @Test
    public void statusesOtherThan200Raise() {
        // Status 201 maps to MaintenanceException, and any other non-200 status maps to
        // HttpStatusException with the message "Response=" plus the code; GET and POST behave
        // alike.
        server.serve("/maintenance", 201, "text/plain", "m".getBytes());
        server.serve("/error", 500, "text/plain", "e".getBytes());
        List pairs = Arrays.asList(new BasicNameValuePair("a", "1"));
        for (boolean post : new boolean[] { false, true }) {
            try {
                call(post, "http://localhost/maintenance", pairs);
                fail();
            } catch (Exception e) {
                assertTrue(e instanceof MaintenanceException);
            }
            try {
                call(post, "http://localhost/error", pairs);
                fail();
            } catch (Exception e) {
                assertTrue(e instanceof HttpStatusException);
                assertEquals("Response=500", e.getMessage());
            }
        }
    }

    private static String call(boolean post, String url, List pairs) {
        return post ? HttpHelper.post(url, pairs, 5000, 5000) : HttpHelper.get(url, 5000, 5000);
    }

    @Test
    public void aServerThatDoesNotAnswerTimesOut() throws Exception {
        // Port 0 picks a free port. The socket takes connections into its backlog but never
        // answers, so each request connects and then waits for a reply.
        try (ServerSocket silent = new ServerSocket(0)) {
            String url = "http://localhost:" + silent.getLocalPort() + "/";
            for (boolean post : new boolean[] { false, true }) {
                long start = System.currentTimeMillis();
                try {
                    if (post) {
                        // Only the last argument, 300 ms, can end the wait; the other timeout is
                        // 5000 ms.
                        HttpHelper.post(url, Arrays.asList(), 5000, 300);
                    } else {
                        HttpHelper.get(url, 5000, 300);
                    }
                    fail();
                } catch (Exception e) {
                    assertTrue(e.toString(), e instanceof SocketTimeoutException);
                }
                // Finishing well under 4 s, and so under the 5000 ms timeout, shows that the 300
                // ms timeout ended the wait.
                assertTrue(System.currentTimeMillis() - start < 4000);
            }
        }
    }
}
