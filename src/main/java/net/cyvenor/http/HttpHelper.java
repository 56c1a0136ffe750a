/*
 * Performs blocking HTTP GET and form-encoded POST requests, each on a newly built
 * DefaultHttpClient with the caller's connect and socket timeouts, and returns the response body
 * as a string. Status 200 yields the body, 201 raises MaintenanceException and any other status
 * raises HttpStatusException. POST sends and refreshes a cookie kept in one static field shared by
 * all callers, while GET never sends it. Every caught failure leaves through rethrow, so checked
 * exceptions reach callers undeclared.
 */
package net.cyvenor.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;

import net.cyvenor.sdk.Logger;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper
{
    /**
     * Last cookie taken from a POST response; starts empty, stays unchanged when a response sets
     * none, and is read and written without locking.
     */
    private static String cookie;
    
    static {
        HttpHelper.cookie = "";
    }
    
    /**
     * HttpConnectionParams counts both timeouts in milliseconds and treats 0 as no timeout.
     */
    public static String get(final String url, final int connectionTimeout, final int socketTimeout) {
        try {
            final HttpClient httpClient = new DefaultHttpClient();
            final HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
            HttpConnectionParams.setSoTimeout(params, socketTimeout);
            try {
                final HttpGet httpGet = new HttpGet(url);
                httpGet.setHeader("User-Agent", new StringBuffer("Cyvenor SDK ver").append("3.0.2").toString());
                final HttpResponse response = httpClient.execute(httpGet);
                final int statusCode = response.getStatusLine().getStatusCode();
                // Only 200 counts as success; 201 means maintenance here, and for example 404
                // throws HttpStatusException with message "Response=404".
                if (statusCode != 200) {
                    if (statusCode == 201) {
                        throw new MaintenanceException("Server is under maintenance");
                    }
                    throw new HttpStatusException("Response=" + new StringBuffer().append(statusCode).toString());
                }
                // The body is decoded as UTF-8 unless the response declares another charset.
                return EntityUtils.toString(response.getEntity(), "UTF-8");
            }
            catch (ConnectionPoolTimeoutException e) {
                // These catches rethrow the same object, so timeout and I/O errors reach the outer
                // catch with their original type.
                throw e;
            }
            catch (ConnectTimeoutException e) {
                throw e;
            }
            catch (InterruptedIOException e) {
                throw e;
            }
            catch (IOException e) {
                throw e;
            }
        }
        catch (Throwable e) {
            // rethrow always throws, so this throw is never reached; it only tells the compiler
            // the method cannot complete normally.
            throw rethrow(e);
        }
    }
    
    public static String post(final String url, final List nameValuePairs, final int connectionTimeout, final int socketTimeout) {
        try {
            final HttpClient httpClient = new DefaultHttpClient();
            final HttpPost httpPost = new HttpPost(url);
            // With an empty cookie, as before any Set-Cookie has been stored, the request carries
            // no Cookie header and the gap is only logged.
            if (HttpHelper.cookie != null && HttpHelper.cookie.length() != 0) {
                httpPost.addHeader("Cookie", HttpHelper.cookie);
            }
            else {
                Logger.log("HttpRequest.post", "Cookie is no data");
            }
            // This line sits outside the inner try, so an encoding failure goes straight to the
            // outer catch.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpPost.setHeader("User-Agent", new StringBuffer("Cyvenor SDK ver").append("3.0.2").toString());
            final HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
            HttpConnectionParams.setSoTimeout(params, socketTimeout);
            try {
                final HttpResponse response = httpClient.execute(httpPost);
                final int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode != 200) {
                    if (statusCode == 201) {
                        throw new MaintenanceException("Server is under maintenance");
                    }
                    throw new HttpStatusException("Response=" + new StringBuffer().append(statusCode).toString());
                }
                final String body = EntityUtils.toString(response.getEntity(), "UTF-8");
                final Header[] allHeaders = response.getAllHeaders();
                for (int i = 0; i < allHeaders.length; ++i) {
                    // Only the first Set-Cookie header is kept; the method returns as soon as it
                    // is stored.
                    if ("Set-Cookie".equalsIgnoreCase(allHeaders[i].getName())) {
                        String value = allHeaders[i].getValue();
                        // Attributes are cut by case-sensitive search: "sid=abc; expires=Fri;
                        // path=/" becomes "sid=abc; " after the expires cut, leaving nothing for
                        // the path cut.
                        if (value.indexOf("expires") >= 0) {
                            value = value.substring(0, value.indexOf("expires"));
                        }
                        if (value.indexOf("path") >= 0) {
                            value = value.substring(0, value.indexOf("path"));
                        }
                        HttpHelper.cookie = value;
                        return body;
                    }
                }
                return body;
            }
            catch (ConnectionPoolTimeoutException e) {
                throw e;
            }
            catch (ConnectTimeoutException e) {
                throw e;
            }
            catch (InterruptedIOException e) {
                throw e;
            }
            catch (IOException e) {
                throw e;
            }
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }
    
    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The unchecked cast is erased, so nothing is checked at runtime; callers infer T as
        // RuntimeException, letting checked exceptions pass undeclared.
        throw (T) thrown;
    }
}
