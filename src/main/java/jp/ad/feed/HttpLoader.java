/*
 * Base for one-shot HTTP GET loads run on a shared thread pool. start builds a request with
 * User-Agent and Accept-Language headers, creates a client with the subclass's timeout and
 * redirect settings, and submits a LoadTask. That task calls back into handleResponse, which
 * parses the body through parseContent only on status 200. getResult blocks for that value and
 * needs start to have run first. The User-Agent suffix is static state shared by all loaders, set
 * by initPackage.
 */
package jp.ad.feed;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

abstract class HttpLoader {

    static protected String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Only the first call takes effect, and later calls keep the earlier package. For package a.b
     * at version code 3 the suffix is " a.b/3", and it is appended to every User-Agent built after
     * that.
     */
    static protected void initPackage(PackageInfo pi) {
        if (null == packageInfo) {
            packageInfo = pi;
            appVersion = " "
                    + packageInfo.packageName
                    + "/"
                    + packageInfo.versionCode;
        }
    }

    private void logError(Exception ex) {
        if (AdConfig.logLevel > 0) {
            Log.w("aid", "Exception on load:" + this.getUrl() + " ;"
                    + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Used for both the socket and connection timeouts; getResult waits one millisecond longer.
     */
    protected int getTimeout() {
        return 10 * 1000; // 10 sec
    }

    /**
     * Runs on the pool thread. Returns the parsed body for a successful status and null otherwise,
     * and read failures are logged and also give null. The finally block always shuts down the
     * task's connection manager, so each client serves a single request.
     */
    protected Object handleResponse(HttpResponse response, LoadTask task) {
        Object result = null;
        try {
            final StatusLine status = response.getStatusLine();

            if (isSuccess(status)) {
                result = readBody(response);
            }
        } catch (IllegalStateException e) {
            logError(e);
        } catch (IOException e) {
            logError(e);
        } finally {
            try {
                task.client.getConnectionManager().shutdown();
            } catch (RuntimeException e) {
                if (AdConfig.logLevel > 0) {
                    Log
                            .v(
                                    "aid",
                                    "Exception:" + e + "/"
                                            + Arrays.toString(e.getStackTrace()));
                }
            }
        }
        return result;
    }

    protected boolean isSuccess(StatusLine status) {
        return (HttpURLConnection.HTTP_OK == status.getStatusCode());
    }

    /**
     * A subclass may return false so the client returns redirect responses instead of following
     * them.
     */
    protected boolean isRedirecting() {
        return true;
    }

    /**
     * The default returns null; subclasses override it to turn the body stream into a result.
     */
    protected Object parseContent(InputStream in) {
        return null;
    }

    protected Object readBody(final HttpResponse response) throws IOException {
        final HttpEntity entity = response.getEntity();
        return parseContent(entity.getContent());
    }

    public void start() {
        final LoadTask task = new LoadTask();
        task.request = createRequest();
        task.parent = this;

        HttpParams params = new BasicHttpParams();
        HttpClientParams.setRedirecting(params, isRedirecting());
        int timeout = getTimeout();
        HttpConnectionParams.setSoTimeout(params, timeout);
        HttpConnectionParams.setConnectionTimeout(params, timeout);

        task.client = new DefaultHttpClient(params);

        // Returns at once; the result is collected later through getResult.
        future = executor.submit(task);
    }

    public abstract String getUrl();

    /**
     * Blocks for up to getTimeout() + 1 ms, which is 10001 ms by default. An interruption, a task
     * exception or a timeout all give null, and the last two are logged.
     */
    public Object getResult() {
        try {
            return future.get(getTimeout() + 1, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // skip
        } catch (ExecutionException e) {
            logError(e);
        } catch (TimeoutException e) {
            logError(e);
        }
        return null;
    }

    protected HttpGet createRequest() {
        String url = getUrl();
        final HttpGet request = new HttpGet(url);
        request.addHeader("User-Agent", getUserAgent());
        // A locale string such as ja_JP becomes the header value ja-JP.
        String language = Locale.getDefault().toString();
        if (null != language) {
            request.addHeader("Accept-Language", language.replace('_', '-'));
        }

        return request;
    }

    protected String getUserAgent() {
        return userAgent + appVersion;
    }

    private Future future = null;

    static final private String baseUrl = AdConfig.baseUrl;

    static final private String userAgent = String.format(
            "Mrd/1.2.1L (Linux; U; Android %s; %s %s)",
            Build.VERSION.RELEASE, Build.BRAND, Build.MODEL);

    static private PackageInfo packageInfo = null;
    static private String appVersion = "";

    /**
     * Static, so every loader in the process shares this pool.
     */
    static final private ExecutorService executor = Executors
            .newCachedThreadPool();
}
