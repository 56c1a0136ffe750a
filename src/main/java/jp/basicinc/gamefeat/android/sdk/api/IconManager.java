/*
 * Keeps one shared list of up to 20 icon views and fills them with icon ads. loadAd registers a
 * UUID when there is none. Otherwise it reuses the cached icon array while it is younger than the
 * refresh interval, or requests the ad list and then the icon JSON. Each draw with auto refresh on
 * schedules a one-shot timer that fetches the JSON again and redraws, so refreshes chain draw
 * after draw. The GameFeatManager reference is set by loadAd, which has to run before the other
 * network methods.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.basicinc.gamefeat.android.sdk.view.GameFeatIconView;

import org.json.JSONArray;

/**
 * <pre>
 * アイコン広告を管理するクラスです。
 * </pre>
 */
public class IconManager {

	private static IconManager instance = null;

	/**
	 * Seconds; the cache age check and the timer delay both multiply it by 1000.
	 */
	private int mRefreshInterval = 30;
	private static boolean mAutoRefresh = true;

	private TimerTask mTask;
	private Timer mTimer;
	/**
	 * Binds to the Looper of the thread that first calls getInstance, which must have one. Refresh
	 * tasks post through it so HttpTask starts on that thread, not on the Timer thread.
	 */
	Handler mHandler = new Handler();
	private int mTextColor = Color.BLACK;

	private List<GameFeatIconView> mIconList = new ArrayList<GameFeatIconView>();

	GameFeatManager manager;

	/**
	 * singleton
	 */

	public static IconManager getInstance(Context context) {
		// The context is not used, and every caller gets the same instance.
		if (instance == null) {
			instance = new IconManager();
		}
		return instance;
	}

	private void registUuid() {
		manager.registUuid(new IconUuidListener(this));
	}

	/**
	 * アイコンの描画します。
	 * 
	 * @param jArray
	 */
	protected void drawIcon(JSONArray jArray) {
		// Views and items pair by index. With 5 views and 3 items, views 0 to 2 load items 0 to 2
		// and views 3 and 4 are cleared. An item missing any key is skipped and its view keeps its
		// old content.
		int i = 0;
		for (Iterator<GameFeatIconView> iterator = mIconList.iterator(); iterator.hasNext();) {
			GameFeatIconView view = iterator.next();
			if (i < jArray.length()) {
				try {
					// アイコンレイアウトに設定
					String iconUrl = jArray.getJSONObject(i).getString(
							"app_icon_url");
					String redirectUrl = jArray.getJSONObject(i).getString(
							"redirect_url");
					String text = jArray.getJSONObject(i).getString(
							"app_name");
					view.loadIconView(iconUrl, redirectUrl, jArray.getJSONObject(i)
							.getString("link_type"), text, jArray
							.getJSONObject(i).getString("package_name"),jArray
							.getJSONObject(i).getString("ad_id"));
				} catch (Exception e) {
				}
			} else {
				view.unsetView();
			}
			i++;
		}
		// Scheduled after every draw, including one from cached data.
		if (mAutoRefresh) {
			// 自動更新タイマースタート
			startIconUpdate();
		}
	}

	public void getBanner(BannerListener listener, String url) {
		BannerTask task = new BannerTask(listener);
		task.get(url);
	}

	/**
	 * 広告リストAPIを呼び出します。
	 */
	public void getIconAd() {
		manager.requestAds(new IconAdListener(this));
	}

	protected void getIconAdsJson() {
		// アイコン広告をJsonで取得
		HttpTask task = new HttpTask(new IconJsonCallback(this));
		// Requests as many icons as there are registered views.
		task.get(manager.getIconApiUrl(mIconList.size()));
	}

	public int getIconTextColor() {
		return mTextColor;
	}

	/**
	 * 広告リスが更新する時間かどうか調べます。
	 * 
	 * @return true/false
	 */
	protected boolean isUpdateIconAdList() {
		// Returns true (fetch) when there is no cached array or no receive time, and false only
		// while the cache is younger than the interval. With 30 seconds, a list received 12000 ms
		// ago gives 12000 < 30000, so the cache is reused.
		boolean ret = true;
		if (manager.getIconArray() != null) {
			// 最終リスト取得時間
			Calendar cal = manager.getReceiveAdsIconCal();
			if (cal != null) {
				long systemTime = Calendar.getInstance().getTimeInMillis();
				// 設定されているリフレッシュ時間を超えていなければfalse
				if ((systemTime - cal.getTimeInMillis()) < mRefreshInterval * 1000) {
					ret = false;
				}
			}
		}
		return ret;
	}

	public void loadAd(Context context) {
		// With no registered views nothing is requested, and auto refresh keeps its current value.
		if (mIconList.size() == 0) {
			return;
		}
		mAutoRefresh = true;
		manager = GameFeatManager.getIncetance(context);
		if (manager.isUuid()) {
			manager.reSendCpi();
			if (!isUpdateIconAdList()) {
				this.drawIcon(manager.getIconArray());				
			} else {
				getIconAd();
			}
		} else {
			this.registUuid();
		}
	}

	/**
	 * アイコンの自動更新を再開します。
	 */
	public void resumeAd() {
		// Only sets the flag; the timer restarts at the next drawIcon, not here.
		if (!mAutoRefresh) {
			mAutoRefresh = true;
		}
	}

	public void setIconTextColor(int color) {
		this.mTextColor = color;
	}

	/**
	 * アイコン配置用ImageViewを登録します。（ 最大数：20）
	 * 
	 * @param view
	 */
	public void setIconView(GameFeatIconView view) {
		// A 21st view is ignored. Duplicates are not checked, so a view registered twice takes two
		// slots.
		if (mIconList.size() < 20) {
			mIconList.add(view);
		}
	}

	/**
	 * アイコンの自動更新間隔をセットします。
	 * 
	 * @param interval
	 */
	public void setRefreshInterval(int interval) {
		// Applies at the next cache check or timer start; a timer already scheduled keeps its old
		// delay.
		mRefreshInterval = interval;
	}

	/**
	 * アイコン情報の更新タイマーを開始します。
	 */
	protected void startIconUpdate() {
		// Cancelling first keeps at most one refresh pending.
		stopIconUpdate();
		this.mTimer = new Timer(false);
		this.mTask = new IconRefreshTask(this);
		// A one-shot run: the next one is scheduled only by the drawIcon that this refresh leads
		// to.
		this.mTimer.schedule(mTask, this.mRefreshInterval * 1000);
	}

	/**
	 * アプリアイコン、広告の自動更新を止めます。
	 */
	public void stopAd() {
		stopIconUpdate();
		// A JSON request already in flight still draws icons when it returns, but with the flag
		// cleared it schedules no further refresh.
		mAutoRefresh = false;
	}

	/**
	 * アイコンの自動更新を停止します
	 */
	protected void stopIconUpdate() {
		// mTimer is assigned whenever mTask is. Each run has a timer of its own, so cancelling it
		// also ends its thread.
		if (this.mTask != null) {
			this.mTask.cancel();
			this.mTimer.cancel();
			this.mTask = null;
		}
	}
}
