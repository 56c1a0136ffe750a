/*
 * Stand-in for the banner and interstitial ad SDK (an ad service, not available here): an
 * interstitial is a plain dialog built from the setting added for its index (title text, button
 * name, custom button name), shown every frequency-th call up to max times (0: no limit).
 */
package jp.tjkapp.adfurikunsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class AdfurikunIntersAd {
	/** The error given for an index with no setting. */
	private static final int ERROR_NO_SETTING = -1;

	private static final class Setting {
		String appId;
		String titleText;
		int frequency;
		int max;
		String buttonName;
		String customButtonName;
		int calls;
		int shown;
	}

	private static final List<Setting> settings = new ArrayList<Setting>();
	/** Every dialog shown, dismissed when finalized. */
	private static final List<AlertDialog> dialogs = new ArrayList<AlertDialog>();

	public static void addIntersAdSetting(Activity activity, String appId, String titleText, int frequency, int max,
			String buttonName, String customButtonName) {
		Setting setting = new Setting();
		setting.appId = appId;
		setting.titleText = titleText;
		setting.frequency = frequency;
		setting.max = max;
		setting.buttonName = buttonName;
		setting.customButtonName = customButtonName;
		settings.add(setting);
	}

	public static void showIntersAd(Activity activity, final int index, final OnAdfurikunIntersAdFinishListener listener) {
		if (index < 0 || index >= settings.size()) {
			listener.onAdfurikunIntersAdError(index, ERROR_NO_SETTING);
			return;
		}
		Setting setting = settings.get(index);
		if (setting.max > 0 && setting.shown >= setting.max) {
			listener.onAdfurikunIntersAdMaxEnd(index);
			return;
		}
		setting.calls++;
		if (setting.frequency > 1 && setting.calls % setting.frequency != 0) {
			listener.onAdfurikunIntersAdSkip(index);
			return;
		}
		setting.shown++;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(setting.titleText)
				.setMessage("AD " + setting.appId)
				.setCancelable(false)
				.setPositiveButton(setting.buttonName, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onAdfurikunIntersAdClose(index);
					}
				});
		if (setting.customButtonName != null && setting.customButtonName.length() > 0) {
			builder.setNegativeButton(setting.customButtonName, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onAdfurikunIntersAdCustomClose(index);
				}
			});
		}
		dialogs.add(builder.show());
	}

	public static void adfurikunIntersAdFinalizeAll() {
		for (AlertDialog dialog : dialogs) {
			dialog.dismiss();
		}
		dialogs.clear();
		settings.clear();
	}
}
