package host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.ixratra.escape.nagagutsu.EscapeNagagutsu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.AdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Android (here Robolectric) starts EscapeNagagutsu and takes it through its
 * lifecycle; in between, the game's part is read from a calls file (-Dcalls=FILE), one call a
 * line, made as the game makes them through JNI:
 * <pre>
 *   CLASS METHOD [ARG...]     a static method; an instance method is called on the object the
 *                             previous call returned, or else on a new instance
 *   serve PATH FILE           the stand-in ad server answers PATH with FILE (from the start;
 *                             FILE is relative to the calls file)
 *   wait MILLIS               lets background work run that long
 * </pre>
 * Arguments are words or "quoted strings"; an enum's argument is its constant's name. After each
 * call it prints what the game's natives received, what was logged at level INFO and above, and
 * what the screen now shows (web views: the page each loads).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
	private final Map<View, String> pages = new IdentityHashMap<>();
	private int toasts;
	private int logs;
	private Activity activity;

	@Test
	public void run() throws Exception {
		Path calls = Paths.get(System.getProperty("calls", "examples/calls.txt"));
		AdServer server = AdServer.get();
		System.out.println("start: " + calls);
		List<String> lines = Files.readAllLines(calls, StandardCharsets.UTF_8);
		// the server's files are there from the start
		for (String line : lines) {
			List<String> words = words(line.trim());
			if (words.size() == 3 && words.get(0).equals("serve")) {
				server.serve(words.get(1), calls.resolveSibling(words.get(2)));
			}
		}
		ActivityController<EscapeNagagutsu> controller = Robolectric.buildActivity(EscapeNagagutsu.class);
		// as Android does and Robolectric doesn't: the manifest's permissions granted at install,
		// the resumed activity's window shown (views then see a visible window)
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		activity = controller.setup().get();
		activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		report("lifecycle: create, start, resume");
		Object previous = null;
		for (String line : lines) {
			List<String> words = words(line.trim());
			if (words.isEmpty() || words.get(0).startsWith("#") || words.get(0).equals("serve")) {
				continue;
			}
			if (words.get(0).equals("wait")) {
				settle(Long.parseLong(words.get(1)));
				continue;
			}
			System.out.println("call: " + line.trim());
			try {
				previous = call(words, previous);
			} catch (Exception e) {
				Throwable cause = e.getCause() != null ? e.getCause() : e;
				System.out.println("  threw " + cause);
			}
			report(null);
		}
		controller.pause().stop();
		report("lifecycle: pause, stop");
		controller.destroy();
		report("lifecycle: destroy");
	}

	private Object call(List<String> words, Object previous) throws Exception {
		Class<?> type = Class.forName(words.get(0));
		List<String> args = words.subList(2, words.size());
		List<Method> methods = new ArrayList<>();
		for (Method method : type.getMethods()) {
			if (method.getName().equals(words.get(1)) && method.getParameterCount() == args.size()) {
				methods.add(method);
			}
		}
		// any word converts to a String: the other types are tried first
		methods.sort(Comparator.comparingLong(m -> Arrays.stream(m.getParameterTypes()).filter(p -> p == String.class).count()));
		for (Method method : methods) {
			Object[] values = new Object[args.size()];
			Class<?>[] params = method.getParameterTypes();
			try {
				for (int i = 0; i < values.length; i++) {
					values[i] = value(params[i], args.get(i));
				}
			} catch (IllegalArgumentException e) {
				continue;
			}
			Object target = null;
			if (!Modifier.isStatic(method.getModifiers())) {
				target = type.isInstance(previous) ? previous : type.getConstructor().newInstance();
			}
			Object result = method.invoke(target, values);
			if (result != null) {
				System.out.println("  returned " + result);
			}
			return result != null ? result : target;
		}
		throw new NoSuchMethodException(words.get(0) + "." + words.get(1) + " with " + args.size() + " arguments");
	}

	private Object value(Class<?> type, String word) {
		if (type == int.class) return Integer.decode(word);
		if (type == long.class) return Long.decode(word);
		if (type == float.class) return Float.parseFloat(word);
		if (type == double.class) return Double.parseDouble(word);
		if (type == boolean.class) return Boolean.parseBoolean(word);
		if (type == Activity.class || type == android.content.Context.class) return activity;
		if (type.isEnum()) return Enum.valueOf(type.asSubclass(Enum.class), word);
		return word.equals("null") ? null : word;
	}

	private static List<String> words(String line) {
		List<String> words = new ArrayList<>();
		StringBuilder word = null;
		boolean quoted = false;
		for (char c : line.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				if (word == null) word = new StringBuilder();
			} else if (c == ' ' && !quoted) {
				if (word != null) words.add(word.toString());
				word = null;
			} else {
				if (word == null) word = new StringBuilder();
				word.append(c);
			}
		}
		if (word != null) words.add(word.toString());
		return words;
	}

	/** Runs what the main looper holds, and background work for up to {@code millis}. */
	private static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Prints what changed on the screen since the last report. */
	private void report(String title) throws InterruptedException {
		settle(300);
		if (title != null) {
			System.out.println(title);
		}
		Application app = RuntimeEnvironment.getApplication();
		List<ShadowLog.LogItem> items = ShadowLog.getLogs();
		for (; logs < items.size(); logs++) {
			ShadowLog.LogItem item = items.get(logs);
			if (item.type >= android.util.Log.INFO) {
				System.out.println("  log " + item.tag + ": " + item.msg);
			}
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
			System.out.println("  activity started: " + describe(intent));
		}
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
			System.out.println("  activity started: " + describe(intent));
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (seen.add(dialog)) {
				System.out.println("  dialog: " + describe(dialog));
			}
		}
		views(activity.getWindow().getDecorView(), 0);
		if (activity.isFinishing()) {
			System.out.println("  the activity is finishing");
		}
	}

	private void views(View view, int depth) {
		if (seen.add(view) && depth > 2) {
			System.out.println("  view added: " + describe(view));
		}
		if (view instanceof WebView) {
			String url = shadowOf((WebView) view).getLastLoadedUrl();
			if (url != null && !url.equals(pages.put(view, url))) {
				System.out.println("  page loaded: " + url);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				views(group.getChildAt(i), depth + 1);
			}
		}
	}

	private static String describe(Intent intent) {
		return (intent.getAction() != null ? intent.getAction() + " " : "")
				+ (intent.getData() != null ? intent.getData() + " " : "")
				+ (intent.getComponent() != null ? intent.getComponent().getClassName() + " " : "")
				+ (intent.getExtras() != null ? describe(intent.getExtras()) : "");
	}

	/** The extras, bytes by their size. */
	private static String describe(Bundle extras) {
		List<String> pairs = new ArrayList<>();
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			pairs.add(key + "=" + (value instanceof byte[] ? ((byte[]) value).length + " bytes" : value));
		}
		return pairs.toString();
	}

	private static String describe(Dialog dialog) {
		StringBuilder text = new StringBuilder(dialog.getClass().getSimpleName());
		if (dialog instanceof AlertDialog) {
			CharSequence title = shadowOf((AlertDialog) dialog).getTitle();
			CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
			text.append(" \"").append(title).append("\" \"").append(message).append('"');
		}
		text.append(dialog.isShowing() ? " (showing)" : " (closed)");
		return text.toString();
	}

	private static String describe(View view) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
		return view.getClass().getSimpleName() + text + shown + " " + view.getWidth() + "x" + view.getHeight();
	}
}
