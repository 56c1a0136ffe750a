/*
 * Ad banner view that alternates between two WebViews: one shown and one hidden, which is loaded
 * ahead of time. A load checks permissions and connectivity, syncs both cookie stores, then
 * requests the ad with a payload, arming a 10 s timeout only for the shown view. scheduleRefresh
 * clamps the interval and starts a preload timer and a switch timer; the static helpers load the
 * hidden view, check it and swap the two. Failed loads of the shown view retry while retryCount is
 * below 2, then stop rotation and report onFailedToReceiveAd. Window visibility starts and stops
 * all of this.
 */
package com.socdm.adgeneration;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

public class AdView extends FrameLayout {
    /**
     * Both stores are static and are replaced on every setupWebView call, so all AdView instances
     * share the last-created pair.
     */
    protected static SoParameters soParameters;
    protected static MedibaCookieStore cookieStore;
    protected static final String version = "1.5.2";
    protected AdListener adListener;
    MraidCommands mraidBridge;
    private boolean hasInternetPermission;
    private boolean hasNetworkStatePermission;
    /**
     * Counts retries in handleLoadFailure: from 0 a failure retries and makes it 1, a second makes
     * it 2, and a third reports failure.
     */
    int retryCount;
    /**
     * Reset to 0 at the start of every load; a value of 1 makes handleLoadFailure skip the reload.
     */
    int loadState;
    int refreshInterval;
    private String locationId;
    protected AdSize adFrameSize = AdSize.SP;
    protected Handler handler = new Handler();
    private int backgroundColor = 0;
    /**
     * Lead time of the preload: with a 30000 ms delay, the hidden view starts loading at 22000 ms.
     */
    int earlyRefreshMs = 8000;
    private Timer switchTimer = null;
    private Timer preloadTimer = null;
    Timer timeoutTimer = null;
    /**
     * Slot (0 or 1) of the visible web view; pendingIndex is the slot being loaded, and loadAd
     * compares the two to decide whether an offline load counts as a failure.
     */
    int currentIndex = 0;
    /**
     * scheduleRefresh schedules only while this is true and clears it; stop sets it back to true,
     * while adRotateStop clears it.
     */
    boolean rotationEnabled = true;
    boolean internalBrowserOpened = false;
    int pendingIndex = 0;
    /**
     * At 5 or more, deliverResult reports isAd without any check; every window visibility change
     * resets it to 0.
     */
    int consecutiveFailures = 0;
    boolean firstLoad = true;
    Middleware middleware = Middleware.none;
    private PayLoadManager payloadManager = null;
    protected Context context;
    protected WebView[] webViews;

    public AdView(Context context) {
        super(context);
        this.context = context;
        this.webViews = new WebView[2];
        AdIdUtils.initAdIdThread(context);
        setupWebView(true);
        setupWebView(false);
        // setupWebView(false) left this slot GONE; this makes it INVISIBLE instead.
        if (this.webViews[1] != null) {
            this.webViews[1].setVisibility(View.INVISIBLE);
        }
        this.payloadManager = new PayLoadManager();
    }

    /**
     * Returns a query that starts with "?" (from appendParam), for example
     * "?posall=SSPLOC&id=123&sdktype=1&sdkver=1.5.2&...", or null if any step throws. Only the app
     * name, package and version are URL-encoded; the id, language, locale, time zone and payload
     * are appended as they are.
     */
    String buildAdRequestUrl(Context context) {
        String query = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String appname = URLEncoder.encode(packageManager.getApplicationLabel(context.getApplicationInfo()).toString(), "utf-8");
            String appid = URLEncoder.encode(context.getPackageName(), "utf-8");
            String appver = packageInfo.versionName == null ? null : URLEncoder.encode(packageInfo.versionName, "utf-8");
            StringBuilder sb = new StringBuilder();
            appendParam(sb, "posall", "SSPLOC");
            appendParam(sb, "id", getLocationId());
            appendParam(sb, "sdktype", "1");
            appendParam(sb, "sdkver", version);
            appendParam(sb, "appname", appname);
            appendParam(sb, "appbundle", appid);
            appendParam(sb, "appver", appver);
            // The advertising id is sent only when the user has not opted out and the id is
            // non-empty.
            if (!AdIdUtils.getAdOptOut()) {
                String gadid = AdIdUtils.getAdID();
                if (gadid.length() > 0) {
                    appendParam(sb, "advertising_id", gadid);
                }
            }
            String lang = Locale.getDefault().getLanguage().toString();
            String locale = Locale.getDefault().toString();
            String tz = TimeZone.getDefault().getID();
            appendParam(sb, "lang", lang);
            appendParam(sb, "locale", locale);
            appendParam(sb, "tz", tz);
            String payload = this.payloadManager.getPayLoad();
            if (payload.length() > 0) {
                appendParam(sb, "payload", payload);
            }
            query = sb.toString();
            return query;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return query;
        } catch (Exception e2) {
            e2.printStackTrace();
            return query;
        }
    }

    /**
     * Missing permissions only log and skip the load, without reporting a failure.
     */
    private void loadAd(WebView webView) {
        boolean success = true;
        if (!this.hasInternetPermission) {
            AdLog.w("ADG", "INTERNET Permission missing in manifest");
            success = false;
        }
        if (!this.hasNetworkStatePermission) {
            AdLog.w("ADG", "ACCESS_NETWORK_STATE Permission missing in manifest");
            success = false;
        }
        if (this.hasNetworkStatePermission && !NetworkUtils.isNetworkConnected(this.context)) {
            AdLog.w("ADG", "Need network connect");
            if (this.adListener != null) {
                this.adListener.onNeedConnection();
            }
            // Checked again after the onNeedConnection callback has run; an offline load counts as
            // a failure only when it targets the visible slot, so a failed preload of the hidden
            // view is dropped.
            if (!NetworkUtils.isNetworkConnected(this.context)) {
                this.loadState = 0;
                if (this.pendingIndex == this.currentIndex) {
                    handleLoadFailure();
                }
            }
            success = false;
        }
        if (success && webView != null) {
            // The stored cookie values are pushed to their ad domains before every request.
            soParameters.sync("http://d.adserver.example/adsv/v1");
            cookieStore.sync("http://adc.adpartner.example");
            this.loadState = 0;
            this.payloadManager.loadAdTruthJS();
            if (AdIdUtils.isFinished()) {
                loadWithPayload(webView);
            } else {
                // While the ad id lookup is still running, the request waits for AdIdUtils to call
                // back.
                AdIdUtils.checkProcess(this.context, new AdViewFinisher(this, webView));
            }
            // Any earlier timeout is cancelled even for a hidden-slot load, but a new one is armed
            // only when the visible view is loading.
            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancel();
                this.timeoutTimer = null;
            }
            if (webView == getCurrentWebView()) {
                try {
                    this.timeoutTimer = new Timer();
                    this.timeoutTimer.schedule(new AdCheckTimerTask(this), 10000L);
                } catch (IllegalStateException e) {
                }
            }
        }
    }

    void loadWithPayload(WebView webview) {
        this.payloadManager.makePayLoad(this.context, new AdRequestFinisher(this, webview));
    }

    /**
     * pendingIndex is set first so that a failure retries this same slot.
     */
    final void loadCurrent() {
        this.pendingIndex = this.currentIndex;
        loadAd(this.webViews[this.currentIndex]);
    }

    /**
     * Each retry also stops rotation timers through adRotateStop, so a recovered load does not
     * inherit stale timers.
     */
    final void handleLoadFailure() {
        if (this.webViews[this.pendingIndex] != null) {
            this.webViews[this.pendingIndex].stopLoading();
        }
        if (this.retryCount >= 2) {
            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancel();
                this.timeoutTimer = null;
            }
            adRotateStop();
            if (this.adListener != null) {
                this.adListener.onFailedToReceiveAd();
            }
            return;
        }
        this.retryCount++;
        adRotateStop();
        if (this.loadState != 1) {
            loadAd(this.webViews[this.pendingIndex]);
        }
    }

    /**
     * Two one-shot timers, each replacing any pending one: a preload at max(0, delay -
     * earlyRefreshMs) and a switch at delay; a delay of 15000 gives 7000 and 15000 ms, and a delay
     * of 5000 gives 0 and 5000 ms.
     */
    final void scheduleRotation(int delay) {
        if (this.preloadTimer != null) {
            this.preloadTimer.cancel();
            this.preloadTimer = null;
        }
        this.preloadTimer = new Timer();
        int preloadDelay = delay - this.earlyRefreshMs;
        if (preloadDelay < 0) {
            preloadDelay = 0;
        }
        this.preloadTimer.schedule(new PreloadTask(this), preloadDelay);
        if (this.switchTimer != null) {
            this.switchTimer.cancel();
            this.switchTimer = null;
        }
        try {
            this.switchTimer = new Timer();
            this.switchTimer.schedule(new RefreshTask(this), delay);
        } catch (IllegalStateException e) {
        }
    }

    /**
     * The check runs on the activity's UI thread; without an Activity context, noAd is reported at
     * once.
     */
    final void deliverResult(WebView webView, AdCheckListener listener) {
        if (this.consecutiveFailures >= 5) {
            if (listener != null) {
                listener.isAd();
            }
        } else if (this.context instanceof Activity) {
            ((Activity) this.context).runOnUiThread(new AdBlankCheckTask(this, webView, listener));
        } else if (listener != null) {
            listener.noAd();
        }
    }

    // Shows the hidden web view and clears the one that was visible.
    static void switchWebViews(AdView adView) {
        int other = 1;
        if (adView.webViews[0] != null && adView.webViews[1] != null) {
            adView.webViews[adView.currentIndex].setVisibility(View.GONE);
            // Flips the slot between 0 and 1 before showing it.
            adView.currentIndex = adView.currentIndex == 0 ? 1 : 0;
            adView.webViews[adView.currentIndex].setVisibility(View.VISIBLE);
            adView.webViews[adView.currentIndex == 0 ? 1 : 0].stopLoading();
            // Both indexes here name the slot just hidden: with currentIndex 1 they give 0, and
            // with 0 they give 1; blanking it drops the old page.
            adView.webViews[adView.currentIndex != 0 ? 0 : other].loadUrl("about:blank");
        }
    }

    // Hands a command and its query parameters to the MRAID bridge of the visible web view.
    static void processMraidCommand(AdView adView, String url, String command) {
        // The bridge is created once and then reused for later commands.
        if (adView.mraidBridge == null) {
            adView.mraidBridge = new MraidCommands(adView);
        }
        HashMap map;
        // The command is cut at its first "?" and the parameters are parsed from url past
        // command.length() + 9 characters; without a "?", null is passed, which replaces any
        // earlier parameters.
        if (command.indexOf("?") >= 0) {
            command = command.substring(0, command.indexOf("?"));
            map = MraidCommands.parseQuery(url.substring(command.length() + 9));
        } else {
            map = null;
        }
        adView.mraidBridge.setMraidParameters(map);
        adView.mraidBridge.executeCommand(command, adView.webViews[adView.currentIndex]);
    }

    /**
     * Null or empty values are skipped; the first pair gets "?" and later pairs get "&", so ("id",
     * "5") on an empty builder gives "?id=5".
     */
    private static void appendParam(StringBuilder sb, String key, String value) {
        if (value != null && value.length() > 0) {
            try {
                sb.append(sb.length() == 0 ? "?" : "&").append(key).append("=").append(value);
            } catch (Exception e) {
                Log.e("ADG", "exception caught in ADG extend_request_param." + e.getMessage());
            }
        }
    }

    /**
     * Each call re-reads both permissions, builds a JavaScript-enabled view sized from adFrameSize
     * in dp, puts it in slot 0 if visible or slot 1 otherwise, and re-creates the shared cookie
     * stores.
     */
    void setupWebView(boolean visible) {
        setBackgroundColor(this.backgroundColor);
        this.hasInternetPermission = this.context.checkCallingOrSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_DENIED;
        this.hasNetworkStatePermission = this.context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_DENIED;
        WebView adWebView = new WebView(this.context);
        adWebView.setBackgroundColor(this.backgroundColor);
        adWebView.setLayoutParams(new LayoutParams(dpToPx(this.adFrameSize.getWidth()), dpToPx(this.adFrameSize.getHeight())));
        adWebView.setHorizontalScrollBarEnabled(false);
        adWebView.setVerticalScrollBarEnabled(false);
        adWebView.clearCache(true);
        adWebView.getSettings().setSupportMultipleWindows(true);
        adWebView.getSettings().setJavaScriptEnabled(true);
        adWebView.setWebViewClient(new AdWebViewClient(this));
        adWebView.setWebChromeClient(new AdWebChromeClient(this));
        // Below 4.2 a page's script reaches every public method of the bridge, not only the annotated ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            adWebView.addJavascriptInterface(new AdJsBridge(this), "medibaappsdk");
        }
        addView(adWebView);
        if (visible) {
            adWebView.setVisibility(View.VISIBLE);
        } else {
            adWebView.setVisibility(View.GONE);
        }
        this.webViews[!visible ? 1 : 0] = adWebView;
        CookieUtils.init(this.context);
        soParameters = new SoParameters(this.context);
        cookieStore = new MedibaCookieStore(this.context);
    }

    // Checks the hidden web view before it is shown.
    static void checkHiddenWebView(AdView adView) {
        int other = 1;
        // Does nothing unless both slots exist, for example after destroyAdView.
        if (adView.webViews[0] != null && adView.webViews[1] != null) {
            adView.deliverResult(adView.webViews[adView.currentIndex != 0 ? 0 : other], new AdResultListener(adView));
        }
    }

    // Loads the next ad into the hidden web view.
    static void loadHiddenWebView(AdView adView) {
        int other;
        if (adView.currentIndex == 0) {
            other = 1;
        } else {
            other = 0;
        }
        // Pointing pendingIndex at the hidden slot keeps an offline failure there from triggering
        // handleLoadFailure in loadAd.
        adView.pendingIndex = other;
        adView.loadAd(adView.webViews[other]);
    }

    static void notifyOpenUrl(AdView adView) {
        if (adView.adListener != null) {
            adView.adListener.onOpenUrl();
        }
    }

    public AdListener getAdListener() {
        return this.adListener;
    }

    public String getLocationId() {
        return this.locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setMiddleware(Middleware middleware) {
        this.middleware = middleware;
    }

    /**
     * Only views that already exist are resized; views built later read adFrameSize themselves.
     */
    public void setAdFrameSize(AdSize size) {
        this.adFrameSize = size;
        if (this.webViews[0] != null) {
            this.webViews[0].setLayoutParams(new LayoutParams(dpToPx(this.adFrameSize.getWidth()), dpToPx(this.adFrameSize.getHeight())));
        }
        if (this.webViews[1] != null) {
            this.webViews[1].setLayoutParams(new LayoutParams(dpToPx(this.adFrameSize.getWidth()), dpToPx(this.adFrameSize.getHeight())));
        }
    }

    void scheduleRefresh(int refreshInterval) {
        // Values from 1 to 15000 become 15000 and values of 120000 or more become 120000, so 5000
        // gives 15000 and 200000 gives 120000; 0 and negatives pass through unchanged.
        if (refreshInterval > 0 && refreshInterval <= 15000) {
            refreshInterval = 15000;
        } else if (120000 <= refreshInterval) {
            refreshInterval = 120000;
        }
        this.refreshInterval = refreshInterval;
        if (this.rotationEnabled) {
            this.rotationEnabled = false;
            scheduleRotation(refreshInterval);
        }
    }

    public void setDatabasePath(String databasePath) {
        for (int i = 0; i < 2; i++) {
            if (this.webViews[i] != null) {
                this.webViews[i].getSettings().setDatabaseEnabled(true);
                // From API 19 on, only the enable flag is set; the path is applied below that.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    this.webViews[i].getSettings().setDatabasePath(databasePath);
                }
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Becoming visible either makes the first load or rechecks the shown ad, reports a pending
        // browser close once, and restarts the ad id thread; anything else stops cookie sync and
        // all timers.
        this.consecutiveFailures = 0;
        if (getVisibility() == View.VISIBLE && visibility == View.VISIBLE) {
            if (this.firstLoad) {
                loadCurrent();
            } else if (this.webViews[0] != null && this.webViews[1] != null) {
                deliverResult(this.webViews[this.currentIndex], new AdResultDispatcher(this));
            }
            if (this.internalBrowserOpened) {
                if (this.adListener != null) {
                    this.adListener.onInternalBrowserClose();
                }
                this.internalBrowserOpened = false;
            }
            AdIdUtils.initAdIdThread(this.context);
        } else {
            CookieUtils.stopSync();
            stop();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void adgViewVisible() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public void adgViewGone() {
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }

    public void adRotateStop() {
        if (this.preloadTimer != null) {
            this.preloadTimer.cancel();
            this.preloadTimer = null;
        }
        if (this.switchTimer != null) {
            this.switchTimer.cancel();
            this.switchTimer = null;
        }
        this.rotationEnabled = false;
    }

    public void start() {
        this.loadState = 0;
        // Rebuilds both views when destroyAdView has cleared them.
        if (this.webViews[0] == null || this.webViews[1] == null) {
            setupWebView(true);
            setupWebView(false);
        }
        loadCurrent();
    }

    /**
     * Unlike adRotateStop, this re-enables rotation, so a later scheduleRefresh schedules again.
     */
    public void stop() {
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
        if (this.webViews[0] != null) {
            this.webViews[0].stopLoading();
        }
        if (this.webViews[1] != null) {
            this.webViews[1].stopLoading();
        }
        if (this.preloadTimer != null) {
            this.preloadTimer.cancel();
            this.preloadTimer = null;
        }
        if (this.switchTimer != null) {
            this.switchTimer.cancel();
            this.switchTimer = null;
        }
        this.rotationEnabled = true;
    }

    public void destroyAdView() {
        stop();
        for (int i = 0; i < 2; i++) {
            if (this.webViews[i] != null) {
                ((AdView) this.webViews[i].getParent()).removeView(this.webViews[i]);
                this.webViews[i].stopLoading();
                this.webViews[i].removeAllViews();
                this.webViews[i].setWebViewClient(null);
                this.webViews[i].setWebChromeClient(null);
                this.webViews[i].destroy();
                // Null slots make start rebuild the views and make the other methods skip them.
                this.webViews[i] = null;
            }
        }
    }

    public void setAdBackGroundColor(int color) {
        this.backgroundColor = color;
        setBackgroundColor(this.backgroundColor);
        if (this.webViews[0] != null) {
            this.webViews[0].setBackgroundColor(this.backgroundColor);
        }
        if (this.webViews[1] != null) {
            this.webViews[1].setBackgroundColor(this.backgroundColor);
        }
    }

    protected final int dpToPx(int dp) {
        // Rounds down: 50 dp at density 1.5 gives 75 px, and 33 dp gives 49 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected final void resumeRefresh() {
        // Reapplies the last clamped interval; an interval of 0 schedules nothing.
        if (this.refreshInterval > 0) {
            scheduleRefresh(this.refreshInterval);
        }
    }

    protected final WebView getCurrentWebView() {
        return this.webViews[this.currentIndex];
    }
}
