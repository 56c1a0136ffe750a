/*
 * Stand-in for the cloud SDK (an ad and game service, not available here): its screens (cutin,
 * rec interstitial, web, gamers, purchase, reward point, reward service), one plain screen told
 * which by an extra (and whether it is the form shown at the app's end). The gamers screen lists
 * the kept play count and scores; the purchase screen answers unpaid (RESULT_CANCELED).
 */
package net.dravivan.cloud.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

public class AppCCloudScreen extends Activity {
	static final String NAME = "screen", TITLE = "title", SERVICE_ID = "service_id", FINISH = "finish";
	static final String BOARD = "leaderboard ", PLAY_COUNT = "play count";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra(NAME);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra(TITLE));
		layout.addView(title);
		TextView body = new TextView(this);
		body.setText(name);
		if (getIntent().getBooleanExtra(FINISH, false)) {
			body.append(" (finish)");
		}
		if ("gamers".equals(name)) {
			SharedPreferences prefs = getSharedPreferences(AppCCloud.PREFS, MODE_PRIVATE);
			for (Map.Entry<String, ?> entry : new TreeMap<>(prefs.getAll()).entrySet()) {
				body.append("\n" + entry.getKey() + ": " + entry.getValue());
			}
		} else if ("reward_service".equals(name)) {
			body.append("\n" + getIntent().getStringExtra(SERVICE_ID));
		}
		layout.addView(body);
		Button close = new Button(this);
		close.setText("閉じる");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(close);
		setContentView(layout);
		// 課金画面は未購入のまま戻る (RESULT_CANCELED)
		setResult(RESULT_CANCELED);
	}
}
