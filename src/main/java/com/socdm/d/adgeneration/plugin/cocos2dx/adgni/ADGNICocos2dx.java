/*
 * Connects a Cocos2d-x game to a banner AdView. initADG creates an instance that holds the
 * placement id, size and alignment strings. startADG gets the running activity from
 * Cocos2dxActivity and queues AdSetupTask, and each other control method queues one Runnable on
 * the UI thread to change the view that setup built. The package-private fields are the state
 * these tasks share. startADG must run first, because activity is assigned only there and the
 * tasks read the adView and container that setup creates.
 */
package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

import android.app.Activity;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ADGNICocos2dx {

	/**
	 * Leaves every field at its default, and initADG fills them in.
	 */
	public ADGNICocos2dx() {
	}

	// 引数のActivityは保持しない (startADGで取得する)
	public ADGNICocos2dx(Activity activity) {
	}

	/**
	 * width and height are used only when size is "FREE", and only if both are positive.
	 */
	public static ADGNICocos2dx initADG(String locationId, String size, String horizontal, String vertical, int width, int height) {
		ADGNICocos2dx adg = new ADGNICocos2dx();
		adg.locationId = locationId;
		adg.horizontal = horizontal;
		adg.vertical = vertical;
		adg.size = size;
		adg.width = width;
		adg.height = height;
		return adg;
	}

	public static void showAdView() {
	}

	/**
	 * Activityインスタンス
	 */
	Activity activity;

	com.socdm.adgeneration.AdView adView;
	RelativeLayout container;
	String locationId;
	String horizontal;
	String vertical;
	String size;
	int width;
	int height;
	int marginTop = 0;
	int marginLeft = 0;
	int marginRight = 0;
	int marginBottom = 0;
	/**
	 * AdSetupTask builds this object and ChangeMarginTask edits and reapplies it, so it stays null
	 * until setup has run.
	 */
	RelativeLayout.LayoutParams layoutParams = null;

	/**
	 * 広告の配信、表示の開始
	 */
	public void startADG() {
		// A second startADG reuses the activity and queues another setup, which adds a new
		// container and AdView.
		if (activity == null) {
			activity = (Activity)Cocos2dxActivity.getContext();
		}
		activity.runOnUiThread(new AdSetupTask(this));
	}

	/**
	 * 広告の停止、終了
	 */
	public void finishADG() {
		activity.runOnUiThread(new FinishAdTask(this));
	}

	/**
	 * 非表示
	 */
	public void hideADG() {
		activity.runOnUiThread(new HideAdTask(this));
	}

	/**
	 * 表示
	 */
	public void showADG() {
		activity.runOnUiThread(new ShowAdTask(this));
	}

	/**
	 * 一時停止 ※resume=再開
	 */
	public void pauseADG() {
		activity.runOnUiThread(new PauseAdTask(this));
	}

	/**
	 * 再開 ※pause=一時停止
	 */
	public void resumeADG() {
		activity.runOnUiThread(new ResumeAdTask(this));
	}

	/**
	 * 配置変更
	 * @param horizontal
	 * @param vertical
	 */
	public void changeLocationADG(String horizontal, String vertical) {
		// Arguments go in vertical, horizontal order to match the ChangeGravityTask constructor.
		activity.runOnUiThread(new ChangeGravityTask(this, vertical, horizontal));
	}

	/**
	 * マージン変更
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void changeMarginADG(int left, int top, int right, int bottom) {
		activity.runOnUiThread(new ChangeMarginTask(this, left, top, right, bottom));
	}

	/**
	 * ADG用コールバックインターフェース
	 * メッセージレシーバ
	 *
	 * 広告を読み込んだ時などに C++ 側に引数メッセージを引き渡す
	 *
	 * @param message
	 * @param locationId
	 */
	public native void receiveAdMessage(String message, String locationId);
}
