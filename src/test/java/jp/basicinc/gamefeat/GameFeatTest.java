package jp.basicinc.gamefeat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import jp.basicinc.gamefeat.android.sdk.api.GameFeatManager;
import jp.basicinc.gamefeat.android.sdk.api.IconManager;
import jp.basicinc.gamefeat.android.sdk.api.PopupManager;
import jp.basicinc.gamefeat.android.sdk.type.AdsUrl;
import jp.basicinc.gamefeat.android.sdk.view.GameFeatAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameFeatTest {
	static final String API = "/api/v1/";
	AdServer server = AdServer.get();
	Activity game;

	@Before
	public void setUp() throws Exception {
		server.reset();
		for (Class<?> c : new Class<?>[] { GameFeatManager.class, PopupManager.class, IconManager.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	void json(String name, String body) {
		server.serve(API + name, "application/json", body.getBytes(StandardCharsets.UTF_8));
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	GameFeatAppActivity open(Intent intent) throws Exception {
		GameFeatAppActivity wall = Robolectric.buildActivity(GameFeatAppActivity.class, intent).setup().get();
		WebView web = (WebView) ((android.view.ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
		await(() -> shadowOf(web).getLastLoadedUrl() != null);
		return wall;
	}

	@Test
	public void wallOpensForEachShowForm() throws Exception {
		json("requestUUID.json", "{\"Items\":{\"uuid\":\"U1\"}}");
		json("requestAppList.json", "{\"Items\":{\"packagename\":[]}}");
		json("reportInstallApps", "{}");
		GameFeatManager.show(game);
		GameFeatAppActivity wall = open(shadowOf(game).getNextStartedActivity());
		WebView web = (WebView) ((android.view.ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://www.gamefeat.net/api/v1/requestAds/?uuid=U1&site_id=100", shadowOf(web).getLastLoadedUrl());
		System.out.println(server.requests());
	}
}
