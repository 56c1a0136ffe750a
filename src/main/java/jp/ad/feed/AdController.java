/*
 * Drives ad loading, display and clicks for one Activity. The constructor claims a base index from
 * a table shared by all instances. startPreloading schedules RefreshTask on a one-thread shared
 * scheduler, and each tick runs refresh_main, which fetches a shared session key, throttles by the
 * refresh interval and submits a ContentLoadTask whose content returns through contentLoaded.
 * showDialog builds a dialog for the loaded content's style and records a DialogInfo for it. The
 * detail button leads to processTouch, whose landing URL comes back through the clickAgent methods
 * and is opened by OpenUrlTask on the app Handler; stopPreloading cancels every tracked future.
 */
package jp.ad.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 広告の表示状態を操作するためのクラスです.
 *
 */
public class AdController {
    /**
     * Highest base index, so slots 0 to 49 allow 50 live controllers; the next-phase index adds
     * _MAX_INDEX + 1, so base 3 alternates with 53.
     */
    private static final int _MAX_INDEX = 49;

    private static final int DEBUG = AdConfig.debugLevel;
    static int IMAGE_CONTENT_WIDTH = 300;
    static int IMAGE_CONTENT_HEIGHT = 250;
    /**
     * Session key shared by all controllers; refresh_main fetches it while it is null, and it is
     * appended to wrapped landing URLs and passed to the loading fallback.
     */
    static String _sessionKey;
    /**
     * One flag per base index, true while a live controller holds it; set by _findAndHoldFreeIndex
     * and cleared by _releaseIndex, both synchronized on the class.
     */
    private static final boolean[] _sharedIndexSpaces = new boolean[_MAX_INDEX + 1];
    /**
     * A single worker thread shared by every controller, so refresh ticks, content loads and click
     * requests from all instances run one after another.
     */
    private static ScheduledExecutorService _sharedScheduler = Executors
            .newScheduledThreadPool(1, new AdThreadFactory());
    /**
     * Fallback contents handed out round-robin by getAlternativeContent; access is synchronized on
     * this list.
     */
    private static final List _sharedAltAdContents = PromoFactory.createAll();
    private static EnumMap _sharedDialogFactoryMap;
    /** デフォルトの制作物のスタイルを取得するためのキー. */
    public static final String DEFAULT_CREATIVE_STYLE_KEY = "jp.live_aid.aid.DEFAULT_CREATIVE_STYLE";

    private final Activity _activity;
    /**
     * Future of the click request in flight; hasActiveTouchProcess reads it and both clickAgent
     * callbacks set it back to null.
     */
    private Future _pendingClickResult;


    /**
     * Both counters are incremented by showDialog before the blocker is consulted, so blocked
     * attempts are counted as well.
     */
    int _countAttemptsToShow_onDemand = 0;

    int _countAttemptsToShow_onExit = 0;
    private PopupStyle _creativeStyle;
    final String _mediaCode;
    private final Handler _appHandler;
    /**
     * Task-to-Future map for everything put on the shared scheduler, so stopPreloading can cancel
     * it; subtaskStarted drops a load task once it runs, and the weak keys let an entry go when
     * its task is no longer referenced elsewhere.
     */
    private Map _activeTasks;
    /**
     * Time in ms of the last accepted touch; processTouch ignores touches that come within 1000 ms
     * of it.
     */
    private long _lastTouched;
    /**
     * Toggled by each accepted load; it decides which of this controller's two indices the next
     * load asks for.
     */
    private boolean _isIndexShifted;
    /**
     * Read without the lock by refresh(), while startPreloading and stopPreloading write it under
     * the instance lock.
     */
    private volatile boolean _isStarted = false;
    private ClickListener _clickListener;
    /**
     * Time in ms of the last load attempt; 0 makes the next tick load at once.
     */
    private long _lastRefreshed = 0;
    /**
     * Seconds between loads: 30 when the debug level is positive, otherwise 600.
     */
    private int _refreshInterval = (DEBUG > 0 ? 30 : 10 * 60); // sec
    private PromoContent _adContent;
    /**
     * Maps each shown dialog to its DialogInfo; the weak keys drop an entry once its dialog is
     * collected.
     */
    private WeakHashMap _adDialogInfoMap;
    /**
     * Index of the content held in _adContent, or -1 when there is none; used for the dialog's
     * DialogInfo and the shown-tracking request.
     */
    private int _lastReceivedIdx = -1;
    /**
     * Slot in 0..49 reserved by the constructor and released in finalize.
     */
    private short _baseIdx;
    BlockPredicate _dialogBlocker;
    /**
     * Last dialog shown by showDialog; OpenUrlTask dismisses and clears it before opening a
     * landing page.
     */
    Dialog _activeDialog = null;

    /**
     * コンストラクタ.
     *
     * @param mediaCode
     *            配信タグ
     * @param activity
     *            配信対象となるActivity
     */
    public AdController(String mediaCode, Activity activity) {
        // Both arguments are checked before a slot is reserved, so a rejected call never holds an
        // index.
        if(!isValidMediaCode(mediaCode))throw new IllegalArgumentException(
                "Incorrect mediaCode was given" + mediaCode);
        if (activity == null)
            throw new IllegalArgumentException("Null activity was given");

        // Throws RuntimeException when all 50 slots are still taken after the GC retry.
        _reserveBaseIndex();

        this._mediaCode = mediaCode;
        this._dialogBlocker = null;
        this._activity = activity ;
        // Handler() binds to the Looper of the constructing thread, so the controller must be
        // created on a thread that has one; landing-page opens are posted here.
        this._appHandler = new Handler();
        this._activeTasks = Collections.synchronizedMap(new WeakHashMap());
        this._adDialogInfoMap = new WeakHashMap();
        // Passes this app's package info to HttpLoader; a failed package lookup skips the step
        // silently.
        try {
            PackageInfo pinfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            HttpLoader.initPackage(pinfo);
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }

        // Falls back to PLAIN_TEXT when neither the activity nor the application defines a style.
        PopupStyle creativeStyle = _creativeStyleFromActivity(activity);
        this.setCreativeStyle(creativeStyle == null ? PopupStyle.PLAIN_TEXT:creativeStyle);
        if (AdConfig.logLevel > 0)
            Log.v("aid", "_creativeStyle:"+this.getCreativeStyle());
    }


    /**
     * 制作物のスタイルの指定があるかを確認する.
     * @param activity 確認対象の Activity
     * @return スタイルの定義がある場合にはその値, ない場合には null
     */
    private static PopupStyle _creativeStyleFromActivity(Activity activity) {
        // Activity-level meta-data is checked first and wins over the application-level entry; a
        // failed lookup in either only moves on to the next source.
        final PackageManager pm = activity.getPackageManager();
        // activityのmetadataに定義された場合のチェック
        try {
            ActivityInfo activityInfo = pm.getActivityInfo(activity.getComponentName(),
                    PackageManager.GET_META_DATA);
            if (activityInfo.metaData != null) {
                String styleName = activityInfo.metaData.getString(DEFAULT_CREATIVE_STYLE_KEY);
                if (styleName != null) {
                    // valueOf needs the exact constant name, e.g. "POPUP_IMAGE"; an unknown name
                    // throws IllegalArgumentException out of this method, since only
                    // NameNotFoundException is caught.
                    PopupStyle creativeStyle = PopupStyle.valueOf(styleName);
                    if (creativeStyle != null)
                        return creativeStyle;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not found. skip
        }

        // application level metadataに定義された場合
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                String styleName = appInfo.metaData.getString(DEFAULT_CREATIVE_STYLE_KEY);
                if (styleName != null) {
                    PopupStyle creativeStyle = PopupStyle.valueOf(styleName);
                    if (creativeStyle != null)
                        return creativeStyle;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not found. skip
        }
        return null;
    }

    /**
     * 対象のActivity
     *
     * @return 対象のActivity
     */
    public Activity getActivity() {
        return this._activity;
    }

    /**
     * 未使用のインデックス値を検索し, 確保する.
     *
     * @return 確保したインデックス値 また, 確保に失敗した場合には負数
     */
    private static synchronized short _findAndHoldFreeIndex() {
        // Linear scan that claims the lowest free slot: with slots 0 and 1 held it marks and
        // returns 2, and once all 50 are held it returns -1.
        for (short i = 0; i <= _MAX_INDEX; i++) {
            if (!_sharedIndexSpaces[i]) {
                _sharedIndexSpaces[i] = true;
                return i;
            }
        }
        return -1;
    }

    /**
     * 表示中の広告DialogのDialogInfoを取得する.
     *
     * @return 取得できた場合は, DialogInfo それ以外は null
     */
    private DialogInfo _getActiveDialogInfo() {
        // Null when no dialog is on screen, so a touch after the dialog has closed finds no info.
        if (_activeDialog == null || !_activeDialog.isShowing()) {
            return null;
        }
        return (DialogInfo) this._adDialogInfoMap.get(_activeDialog);
    }

    /**
     * 次世代のコンテンツのインデックスを返す.
     *
     * @return 取得したインデックス値
     */
    private int _getIndexNextPhase() {
        // With base 3 it gives 53 while unshifted and 3 while shifted; base indices lie in 0..49
        // and shifted ones in 50..99, so no two live controllers share an index.
        return this._isIndexShifted ? this._baseIdx : (this._baseIdx + _MAX_INDEX + 1);
    }

    /**
     * Logs at warning level and prints the stack trace; OpenUrlTask uses it as well.
     */
    static final void _logException(Exception e) {
        Log.w("aid", "Exception:" + e);
        e.printStackTrace();
    }

    /**
     * インデックスを開放する.
     *
     * @param idx
     *            開放するインデックス値
     */
    private static synchronized void _releaseIndex(int idx) {
        _sharedIndexSpaces[idx] = false;
    }

    /**
     * インデックススペースを確保する.
     */
    private void _reserveBaseIndex() {
        // If every slot is held, System.gc() may let unreachable controllers be finalized, and
        // finalize frees their slots; one retry follows.
        this._baseIdx = AdController._findAndHoldFreeIndex();
        if (this._baseIdx < 0) {
            System.gc();
            this._baseIdx = AdController._findAndHoldFreeIndex();
            if (this._baseIdx < 0) {
                throw new RuntimeException("Too many instance creation ");
            }
        }
    }

    /**
     * フェーズを切り替える.
     */
    private void _switchPhase() {
        // Called only from contentLoaded after a load for the expected index is accepted, which
        // moves the next request to the other index.
        this._isIndexShifted = !this._isIndexShifted;
    }

    /**
     * 全コンテンツをクリアする.
     */
    private synchronized void clearContentAll(boolean isTemporary) {
        // With no content, showDialog falls back to PLAIN_TEXT and records the dialog with index
        // -1.
        this._adContent = null;
        this._lastReceivedIdx = -1;
    }

    /**
     * Failure callback for a click request; it notifies the listener and clears the pending
     * future, so hasActiveTouchProcess turns false.
     */
    final void clickAgentDidFailToReceiveLpUrl(int index) {
        if (this._clickListener != null) {
            this._clickListener.onLpUrlFailed(this, index);
        }
        this._pendingClickResult = null;
    }

    final void clickAgentDidReceiveLpUrl(String lpUrl, int index) {
        // The click goes through the wrapped URL, but the raw URL is cached on the dialog. A later
        // click on the same dialog then skips the click request and is wrapped again.
        String jumpUrl = this.wrapLpURL(lpUrl);
        if (AdConfig.logLevel > 0)
            Log.v("aid", "interURL: " + jumpUrl);
        {
            // cache lpURL for next click
            DialogInfo info = _getActiveDialogInfo();
            if (info != null)
                info.lpUrl = lpUrl;
        }
        if (this._clickListener != null) {
            this._clickListener.onLpUrlReceived(this, index);
        }
        // Posted to the constructor's Handler, so dismissing the dialog and starting the activity
        // run on that thread, not on the scheduler thread.
        this._appHandler.post(new OpenUrlTask(this, jumpUrl));
        this._pendingClickResult = null;
    }

    final void contentLoaded(int idx, PromoContent content) {
        if (AdConfig.logLevel > 0) {
            Log.i("aid",  "Content loaded for idx:" +idx+", content:"+ content);
        }
        synchronized (this) {
            // Only the load for the expected index is taken: with base 3 unshifted, 53 is
            // expected; content for 53 is stored and the next request asks for 3, while a stale 3
            // arriving now is dropped.
            if (this._getIndexNextPhase() != idx) {
                return;
            }
            _switchPhase();
            this._adContent = content;
            this._lastReceivedIdx = idx;
        }
    }

    private void failedToLoadAll() {
        if (AdConfig.logLevel > 0) {Log.i("aid", "Failed to load content all");}
        // Clears any earlier content, so after a failed refresh showDialog has nothing loaded.
        clearContentAll(true);
    }

    /**
     * Only logs; _sessionKey stays null, so the next tick about a second later tries again,
     * because the interval check comes after the key fetch.
     */
    private void failedToLoadSessionKey(SessionRequest req) {
        if (AdConfig.logLevel > 0) {
            Log.i("aid", "failedToLoadSessionKey");
        }
    }

    /**
     * 代替広告画像を取得する.
     *
     * @return 取得した広告画像
     */
    static PromoContent getAlternativeContent() {
        // Moves the head to the tail and returns it, so calls cycle through the list; remove(0)
        // throws on an empty list.
        synchronized (AdController._sharedAltAdContents) {
            PromoContent content = (PromoContent) AdController._sharedAltAdContents.remove(0);
            AdController._sharedAltAdContents.add(content);
            return content;
        }
    }

    /**
     * 指定した制作物スタイルのダイアログのファクトリを取得する.
     */
    static DialogFactory getDialogFactoryForStyle(PopupStyle style){
        // Only PLAIN_TEXT and POPUP_IMAGE get a factory; any other style reads null from the map.
        if (AdController._sharedDialogFactoryMap == null) {
            AdController._sharedDialogFactoryMap = new EnumMap(PopupStyle.class);
            AdController._sharedDialogFactoryMap.put(PopupStyle.PLAIN_TEXT, new TextDialogBuilder());
            AdController._sharedDialogFactoryMap.put(PopupStyle.POPUP_IMAGE, new ImageDialogBuilder());
        }
        return (DialogFactory) AdController._sharedDialogFactoryMap.get(style);
    }

    /**
     * 渡された配信タグが規定のフォーマットを満たしているかを確認する.
     */
    public static final boolean isValidMediaCode(String mediaCode) {
        // Requires 2 to 63 characters drawn from letters, digits, underscore, hyphen and dot:
        // "ab_1" passes, while "a" and "a b" fail.
        return mediaCode != null
                && mediaCode.length() >= 2
                && mediaCode.length() <= 63
                 && mediaCode.matches("^[a-zA-Z0-9_\\-\\.]+$");
    }

    /**
     * Returns false only when the string does not parse as a URI; errors from startActivity are
     * not caught here and reach the caller, which in OpenUrlTask logs them.
     */
    final boolean openURL(String urlString) {
        boolean isOk = false;
        try {
            Intent intent = Intent.parseUri(urlString, 0);
            // setFlags replaces any flags parsed from the URI with NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this._activity.startActivity(intent);
            isOk = true;
        } catch (URISyntaxException e) {
            Log.i("aid", "Could not opwn url:" + e.getMessage());
        }
        return isOk;
    }

    private final void processTouch() {
        // adjusting too frequently touch
        long nowTime = System.currentTimeMillis();
        // Touches closer than 1000 ms are dropped: lastTouched 5000 and now 5800 gives 6000 >
        // 5800, so it returns.
        if (this._lastTouched + 1000 <= nowTime)
            this._lastTouched= nowTime;
        else
            return;

        DialogInfo info = _getActiveDialogInfo();
        if (AdConfig.logLevel > 0)
            Log.v("aid", "processTouch/ dialogInfo:" + info);
        if (info == null) {
            Log.w("aid", "Could not get info");
            return;
        }
        // No content leads to the loading fallback. A landing URL cached by an earlier click is
        // reopened without a new request. Otherwise a ClickRequest goes to the shared scheduler.
        if (info.hasNoContent()) {
            // the dialog was shown without loaded content
            FallbackClickHandler._loadingDialog(this._activity, this._activeDialog,this._mediaCode, _sessionKey);
        } else if (info.lpUrl != null){
            this.clickAgentDidReceiveLpUrl(info.lpUrl, info.contentIdx);
        } else {
            ClickRequest request = new ClickRequest();
            request.controller = this;
            request.index = info.contentIdx;
            // The future is tracked so stopPreloading can cancel it, and kept as pending so
            // hasActiveTouchProcess reports the click in flight.
            Future result = _sharedScheduler.submit(request);
            this._activeTasks.put(request, result);
            this._pendingClickResult = result;
        }
    }

    /**
     * リフレッシュのメイン処理.
     */
    final void refresh_main() {
        if (AdConfig.logLevel > 2) {
            Log.d("aid", "refresh_main: " + this);
        }
        // The key is static, so once any controller has it no other controller requests it again.
        if (_sessionKey == null) {
            SessionRequest request = new SessionRequest();
            if (AdConfig.logLevel > 0)
                Log.v("aid", "start loading session key");
            request.start();
            String sessKey = (String) request.getResult();
            if (sessKey == null) {
                this.failedToLoadSessionKey(request);
                return;
            }
            _sessionKey = sessKey;
        }
        Window window = this._activity.getWindow();
        // This skip comes before the timestamp update, so an inactive window does not use up the
        // interval.
        if (window == null || !window.isActive()) {
            if (AdConfig.logLevel > 0) {
                Log.d("aid", "skipped; window is inactive");
            }
            return;
        }
        long now = System.currentTimeMillis();
        // With the 600-second interval, a refresh at 1,000,000 ms blocks every tick until
        // 1,600,000 ms; the 1000L keeps the product in long.
        if (this._lastRefreshed + this._refreshInterval * 1000L > now) {
            if (AdConfig.logLevel > 0) {
                Log.d("aid", "skipped:(lastRefreshed:" + this._lastRefreshed);
            }
            return;
        }
        // Stamped before loading, so a failed load also waits a full interval unless refresh()
        // resets it.
        this._lastRefreshed = now;

        if (AdConfig.logLevel > 0)
            Log.v("aid", "sess key:" + _sessionKey);
        // Fixed here and carried by the request, so contentLoaded can tell its own response from a
        // stale one.
        final int nextIndex = this._getIndexNextPhase();
        try {
            if (AdConfig.logLevel > 0)
                Log.v("aid", "index:" + nextIndex);
            final ContentLoader asyncLoader = new ContentLoader(nextIndex,
                    this._mediaCode, this.getCreativeStyle());
            asyncLoader.start();
            if (AdConfig.logLevel > 0)
                Log.v("aid", "send started: loader="+this);
            // The request's content is fetched later by a ContentLoadTask, queued behind this tick
            // on the same scheduler thread.
            ContentRequest result = (ContentRequest) asyncLoader.getResult();
            if (AdConfig.logLevel > 0)
                Log.v("aid", "stub:"+result);
            if (result != null) {
                final ContentLoadTask loadTask = new ContentLoadTask(this,
                        result);
                final Future next = _sharedScheduler.submit(loadTask);
                this._activeTasks.put(loadTask, next);
            } else {
                this.failedToLoadAll();
            }
        } catch (Exception e) {
            if (AdConfig.logLevel > 0) {
                _logException(e);
            }
            this.failedToLoadAll();
        }
    }

    /**
     * Called by a load task as it runs, so a finished task no longer appears in the map that
     * stopPreloading cancels.
     */
    final void subtaskStarted(Runnable task) {
        this._activeTasks.remove(task);
    }

    private String wrapLpURL(String lpURL) {
        String encodedLpUrl = Uri.encode(lpURL);
        // Builds the base URL, then the media code, then "/jump.cgi?url=" with the percent-encoded
        // landing URL, then "&bt=g&ucd=" with the session key. The encoding keeps the landing URL
        // inside a single query parameter.
        return new StringBuilder(String.valueOf(HttpLoader.getBaseUrl()))
            .append(this._mediaCode)
            .append("/jump.cgi?url=").append(encodedLpUrl)
            .append("&bt=g&ucd=").append(_sessionKey).toString();
    }

    /**
     * Sum of both timing counters; stopPreloading does not reset them.
     */
    public int countAttemptsToShowDialog() {
        return this._countAttemptsToShow_onDemand + this._countAttemptsToShow_onExit;
    }

    /**
     * Any other timing, null included, throws IllegalArgumentException.
     */
    public int countAttemptsToShowDialogOfType(DisplayTiming timing){
        if (timing == DisplayTiming.ON_DEMAND) {
            return this._countAttemptsToShow_onDemand;
        } else if (timing == DisplayTiming.ON_EXIT) {
            return  this._countAttemptsToShow_onExit;
        } else {
            throw new IllegalArgumentException("Unknown type:"+timing);
        }
    }


    /**
     * 保持する制作物のスタイルを取得する.
     *
     * @return 制作物のスタイル
     */
    public PopupStyle getCreativeStyle() {
        return this._creativeStyle;
    }

    /**
     * 広告Dialogを非表示にするためのオブザーバ.
     *
     * @return 非表示にするためのオブザーバ
     */
    public BlockPredicate getDialogBlocker() {
        return this._dialogBlocker;
    }

    public final synchronized PromoContent getLoadedContent() {
        return this._adContent;
    }

    /**
     * True only while a click request has been submitted and is neither finished nor cancelled.
     */
    public boolean hasActiveTouchProcess() {
        if(this._pendingClickResult == null
                || this._pendingClickResult.isCancelled()
                || this._pendingClickResult.isDone()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasLoadedContent() {
        return this._adContent != null;
    }

    protected void dialogCloseButtonWasClicked(Dialog dialog, View sender) {
        dialog.dismiss();
    }

    /**
     * In this class, the click path through processTouch starts only here.
     */
    protected void dialogDetailButtonWasClicked(Dialog dialog, View sender) {
        processTouch();
    }

    protected void dialogDidCreated(Dialog dialog) {
        // do nothing now
    }

    protected void dialogDidShow(Dialog dialog) {
        // do nothing now
    }

    /**
     * Dismisses the dialog first, then finishes the Activity.
     */
    protected void dialogQuitButtonWasClicked(Dialog dialog, View sender) {
        dialog.dismiss();
        this._activity.finish();
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the base slot for a later constructor; the GC retry in _reserveBaseIndex depends
        // on this.
        _releaseIndex(this._baseIdx);
        super.finalize();
    }

    public boolean isDialogShown() {
        return (this._activeDialog != null && this._activeDialog.isShowing());
    }

    public void refresh() {
        // Zeroing the timestamp makes the next tick load at once; nothing changes while preloading
        // is stopped.
        if (this._isStarted)
            this._lastRefreshed = 0;
    }

    void setClickListener(ClickListener listener) {
        this._clickListener = listener;
    }

    /**
     * 制作物のスタイルを設定する.
     *
     * @param creativeStyle
     *            制作物のスタイル
     */
    public void setCreativeStyle(PopupStyle creativeStyle) {
        this._creativeStyle = creativeStyle;
    }

    /**
     * 広告Dialogを非表示にするためのオブザーバを設定する.
     */
    public void setDialogBlocker(BlockPredicate aDialogBlocker) {
        this._dialogBlocker = aDialogBlocker;
    }

    public void showDialog(DisplayTiming timing) {
        if (AdConfig.logLevel > 1) {
            Log.v("aid", "show dialog requested: "+timing);
        }
        if (timing == DisplayTiming.ON_DEMAND) {
            this._countAttemptsToShow_onDemand++;
        } else if (timing == DisplayTiming.ON_EXIT) {
            this._countAttemptsToShow_onExit++;
        }
        boolean isOk = true;

        // The blocker sees counts that already include this attempt; without a blocker the dialog
        // always opens.
        if (this._dialogBlocker != null) {
            isOk = !this._dialogBlocker.shouldBlock(this, timing);
        }
        if (AdConfig.logLevel > 0) {
            Log.v("aid", "should open dialog : " + isOk);
        }

        if (!isOk)
            return;
        Dialog dialog = null;

        // Style comes from the loaded content, or PLAIN_TEXT when there is none.
        final PopupStyle style = this._adContent != null ? this._adContent.getType() : PopupStyle.PLAIN_TEXT;
        final DialogFactory factory = getDialogFactoryForStyle(style);
        dialog = factory.createDialog(this, timing);
        this.dialogDidCreated(dialog);

        if (dialog != null) {
            {
                // add associate information
                DialogInfo info = new DialogInfo();
                // -1 marks a dialog shown without content, so processTouch takes the loading
                // fallback for it.
                info.contentIdx = this.hasLoadedContent() ? _lastReceivedIdx : -1;
                this._adDialogInfoMap.put(dialog, info);
            }
            dialog.show();
            this._activeDialog = dialog;
            // After a content dialog shows, tracking is sent for its index and refresh() makes the
            // next tick fetch a replacement.
            if (this.hasLoadedContent()) {
                // send ack for shown
                new ShownTrackRequest(this._mediaCode, this._lastReceivedIdx).start();
                // invoke next
                this.refresh();
            }
            this.dialogDidShow(dialog);
        }
    }

    /**
     * 広告の読み込み処理を開始する.
     *
     * @return 正常に処理を開始できたら, true 既に動作中などの場合には false
     */
    public synchronized boolean startPreloading() {
        // Synchronized with stopPreloading, so starting and stopping cannot interleave.
        if (this._isStarted) {
            Log.v("aid", "Already loading is started.");
            return false;
        }
        this._isStarted = true;
        Runnable refresher = new RefreshTask(this);
        // First run after 100 ms, then 1000 ms after each run ends; refresh_main decides whether a
        // tick actually loads.
        ScheduledFuture future = _sharedScheduler.scheduleWithFixedDelay(refresher, 100, 1000,
                TimeUnit.MILLISECONDS);
        this._activeTasks.put(refresher, future);
        return true;
    }

    /**
     * 広告の読み込み処理を停止する.
     *
     * @return 正常に処理を停止できた場合は true 開始処理を未実行の場合には false
     */
    public synchronized boolean stopPreloading() {
        if (!this._isStarted) {
            Log.v("aid", "Loading is stopped.");
            return false;
        }
        // Keys are copied first because entries are removed while iterating; cancel(true)
        // interrupts a task that is running.
        Object[] tasks = this._activeTasks.keySet().toArray();
        for (Object task : tasks) {
            Future result = (Future) this._activeTasks.remove(task);
            if (result != null)
                result.cancel(true);
        }
        this._isStarted = false;
        // Resetting the times lets a restart load and accept a touch at once; the phase flag and
        // base index are kept.
        this._lastRefreshed = 0;
        this._lastTouched = 0;
        clearContentAll(false);
        return true;
    }
}
