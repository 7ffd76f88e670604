/*
 * Test base that runs the app under Robolectric and plays the host's side. Before each test it
 * points the app at an in-process back end, or at a URL given by the backend.url system property.
 * It also grants every permission the manifest requests, mounts external storage and swaps in a
 * flag set with one flag off. After each test it restores the crash handler and the flags. The
 * static helpers start activities, follow the intents the app fires, wait for background work by
 * pumping the main looper, find views across embedded activities and flatten a screen into text
 * for assertions.
 */
package com.belsavan.nj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.PoiOverlay;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.belsavan.nj.utils.NjlyApplication;

import java.util.function.BooleanSupplier;

import njbackend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of running the app under Robolectric, shared by the tests and by StartApp:
 * the back end stand-in, permissions, starting what the app asks to start, taps and screen text.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	/**
	 * The back end is shared by every test in the JVM: it is started on first need and reused
	 * afterward, and no method here stops it.
	 */
	static BackendServer backend;
	private FeatureFlags savedFlags;
	private Thread.UncaughtExceptionHandler savedHandler;

	/** Points the app at the back end (started once, in-process), grants the manifest's permissions and mounts the SD card. */
	@Before
	public void host() throws Exception {
		// The handler is saved first so that unhost can restore it after MainActivity replaces it.
		savedHandler = Thread.getDefaultUncaughtExceptionHandler();
		String url = System.getProperty("backend.url");
		// With backend.url set, the in-process server is never started. Otherwise the first test
		// starts it on port 8088 and later tests reuse it.
		if (url == null) {
			if (backend == null)
				backend = BackendServer.start(8088);
			url = backend.getUrl();
		}
		NjlyApplication.getInstance().setServerUrl(url);
		Application app = RuntimeEnvironment.getApplication();
		// GET_PERMISSIONS fills requestedPermissions from the manifest, so every permission the
		// app asks for is granted up front.
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// ActivityGroup's LocalActivityManager fails on SDK 35 under Robolectric with this flag on.
		savedFlags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		// The fake copies the current flag values and overrides only the sandbox context flag. The
		// original object stays in savedFlags for unhost.
		FakeFeatureFlagsImpl fake = new FakeFeatureFlagsImpl(savedFlags);
		fake.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", fake);
	}

	@After
	public void unhost() {
		// MainActivity installs UncaughtException, which ends the process: keep it from outliving the test.
		Thread.setDefaultUncaughtExceptionHandler(savedHandler);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", savedFlags);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * With a null intent, an explicit one for cls is built. setup() drives creation through to a
	 * resumed, visible activity before the instance is returned.
	 */
	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		if (intent == null)
			intent = new Intent(app(), cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next intent the app started, or null. */
	static Intent nextStarted() {
		// Each call pops one intent from the queue, so a second call returns the next one, or null
		// once the queue is empty.
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Creates the activity the app asked for last (null for one outside the app), as the host would. */
	@SuppressWarnings("unchecked")
	static Activity follow(Intent intent) throws Exception {
		// Only explicit intents for this app's own package are created. An action-only intent,
		// such as a chooser or an install request, returns null.
		if (intent == null || intent.getComponent() == null
				|| !intent.getComponent().getPackageName().equals(app().getPackageName()))
			return null;
		// The same intent is passed through, so the new activity sees the extras the app put on
		// it.
		return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Runs the main looper until cond holds (workers run on their own threads), 15 s at most. */
	static void waitFor(BooleanSupplier cond) {
		// The deadline is checked after cond, so cond always gets one more look after the final
		// idle. The 20 ms sleep between rounds gives worker threads time to post their results.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until no loading dialog shows. */
	static void loaded() {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// This passes when there is no dialog, when the latest one is not a ProgressDialog, or
			// when that dialog has been dismissed.
			return !(d instanceof ProgressDialog && d.isShowing());
		});
	}

	static int id(String name) {
		// getIdentifier returns 0 for an unknown name, and view then fails with the name in the
		// message.
		return app().getResources().getIdentifier(name, "id", app().getPackageName());
	}

	static void click(Activity a, String idName) {
		view(a, idName).performClick();
	}

	/** The screen's view with that id name, in a list's header or footer and in a tab's embedded activity too. */
	static View view(Activity a, String idName) {
		View v = find(a.getWindow().getDecorView(), id(idName));
		if (v == null)
			throw new AssertionError("no view " + idName);
		return v;
	}

	// findViewById stops at an embedded activity's window (a root namespace): look into each child as well.
	private static View find(View v, int id) {
		// The search is depth-first: the view's own findViewById runs first, then each child is
		// tried until one finds the id.
		View found = v.findViewById(id);
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			found = find(((ViewGroup) v).getChildAt(i), id);
		return found;
	}

	/** Every text the screen shows, one a line: list rows, downloaded images, what web pages load and what the map shows included. */
	static String text(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	static String text(Activity a) {
		return text(a.getWindow().getDecorView());
	}

	private static void collect(View v, StringBuilder sb) {
		// A view that is not VISIBLE is skipped with its whole subtree, so a hidden footer or tab
		// adds no text.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// The order of checks matters. WebView, MapView and AdapterView are ViewGroups too, so
		// they must be matched before the generic descent at the end.
		if (v instanceof WebView) {
			ShadowWebView web = shadowOf((WebView) v);
			// HTML given with a base URL is turned into plain text. Otherwise only the loaded URL
			// is shown, after "web: ".
			if (web.getLastLoadDataWithBaseURL() != null)
				sb.append(Html.fromHtml(web.getLastLoadDataWithBaseURL().data).toString().trim()).append('\n');
			else if (web.getLastLoadedUrl() != null)
				sb.append("web: ").append(web.getLastLoadedUrl()).append('\n');
		} else if (v instanceof MapView) {
			// The centre is in millionths of a degree; for example, 32060000 prints as 32.06.
			GeoPoint c = ((MapView) v).getMapCenter();
			if (c != null)
				sb.append("map centre: ").append(c.getLatitudeE6() / 1E6).append(',').append(c.getLongitudeE6() / 1E6).append('\n');
			for (Object o : ((MapView) v).getOverlays())
				for (int i = 0; o instanceof PoiOverlay && i < ((PoiOverlay) o).getItems().size(); i++)
					sb.append("map place: ").append(((PoiOverlay) o).getItems().get(i).getTitle()).append('\n');
		} else if (v instanceof TextView) {
			// Empty text is skipped so that blank labels add no empty lines.
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0)
				sb.append(t).append('\n');
		} else if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			Adapter adapter = list.getAdapter();
			// a row on screen as laid out (its image loaded), else a new one; none while a layout is pending (stale)
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// Row i maps to child i minus the first visible position. With position 3 first on
				// screen, for example, row 5 is child 2. getChildAt gives null for rows off
				// screen, and those rows are built fresh.
				View row = list.isLayoutRequested() ? null : list.getChildAt(i - list.getFirstVisiblePosition());
				collect(row != null ? row : adapter.getView(i, null, list), sb);
			}
		} else if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable
				&& shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == -1) {
			// Only a bitmap not created from a resource id counts. The placeholder therefore adds
			// nothing, while a downloaded picture shows as its size, for example "image: 32x32".
			Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
			sb.append("image: ").append(b.getWidth()).append('x').append(b.getHeight()).append('\n');
		} else if (v instanceof ViewGroup) {
			// Any other container is descended child by child, in layout order.
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				collect(g.getChildAt(i), sb);
		}
	}

	/** The device's GPS gets a fix. */
	static void fix(double lat, double lon) {
		// The location is simulated on the LocationManager shadow, which passes it to listeners
		// registered with the system location service.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	static Notification[] notifications() {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns every notification posted so far, as an array.
		return shadowOf(nm).getAllNotifications().toArray(new Notification[0]);
	}
}
