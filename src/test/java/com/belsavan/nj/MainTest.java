/*
 * Checks main menu behaviour outside the list flows. It covers the weather row and update prompt
 * read from saved preferences, and the crash handler's path to the bug report and its mail
 * chooser. It also covers the companion-app button that installs or launches, and the dial
 * helper's number check. Menu navigation and marking a package installed come from MenuTest's
 * static helpers.
 */
package com.belsavan.nj;

import static com.belsavan.nj.MenuTest.cls;
import static com.belsavan.nj.MenuTest.install;
import static com.belsavan.nj.MenuTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.ImageView;
import android.widget.ListView;

import com.belsavan.nj.ui.activitys.BugReportActivity;
import com.belsavan.nj.ui.activitys.MainActivity;
import com.belsavan.nj.utils.ToolUtils;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Main menu rules, crash report, OneByOne, dialling (the rest: StartTest, NewsServiceTest, GovListsTest, NavigationTest). */
public class MainTest extends AppHost {

	static int icon(Activity main) {
		// getCreatedFromResId gives the resource id the drawable was made from, so it can be
		// compared with R.drawable values.
		return shadowOf(((ImageView) main.findViewById(R.id.weather_icon)).getDrawable()).getCreatedFromResId();
	}

	static Activity row(Activity list, int row) throws Exception {
		// Waits for the list's own load before tapping, then for the opened screen's.
		loaded();
		ListView lv = ((ListActivity) list).getListView();
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		Activity a = follow(nextStarted());
		loaded();
		return a;
	}

	@Test
	public void savedWeatherIconAndNoPromptUnlessUpIsOne() throws Exception {
		// commit() writes synchronously, so MainActivity reads these values when it is created.
		app().getSharedPreferences("NJLY", Context.MODE_PRIVATE).edit().putString("tianqi", "多云").putString("fengxiang", "北风2级")
				.putString("qiwen", "8℃").putString("shidu", "60%").putString("weatherIcon", "7").putString("up", "0").commit();
		Activity main = start(MainActivity.class, null);
		// Wind, temperature and humidity are joined by single spaces on the line under the weather
		// state.
		assertTrue(text(main).contains("多云\n北风2级 8℃ 60%"));
		// The saved name "7" resolves to a_7.
		assertEquals(R.drawable.a_7, icon(main));
		// "up" is "0", so no ApkDialog is started.
		assertNull(nextStarted());
		app().getSharedPreferences("NJLY", Context.MODE_PRIVATE).edit().clear().commit();
		// After clearing, the empty icon name falls back to weather_nothing.
		assertEquals(R.drawable.weather_nothing, icon(start(MainActivity.class, null)));
	}

	@Test
	public void crashReachesBugReportWhichOffersMail() throws Exception {
		start(MainActivity.class, null);
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		// the handler ends the process with System.exit: refuse that while it runs
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Throwing here stops System.exit inside the handler, which runs on the crash
				// thread.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			crash.start();
			crash.join();
		} finally {
			// Removed in the finally so that the refusing manager never outlives the test.
			System.setSecurityManager(null);
		}
		// The handler kills the process through Process, and Robolectric records that call.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		Intent report = nextStarted();
		// The report intent carries the stack trace text under ERROR_STRING_KEY.
		assertTrue(report.getStringExtra(BugReportActivity.ERROR_STRING_KEY).contains("IllegalStateException: boom"));
		Activity bug = follow(report);
		click(bug, "bug_send");
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
		// Sending also finishes the bug report screen.
		assertTrue(bug.isFinishing());
	}

	@Test
	public void oneByOneInstallsTheShippedApkOrLaunchesTheInstalledApp() throws Exception {
		click(menu("main_gov"), "gov_main_sign");
		Activity sign = follow(nextStarted());
		loaded();
		click(sign, "sign_main_wb");
		Intent setup = nextStarted();
		assertEquals(Intent.ACTION_VIEW, setup.getAction());
		assertEquals("application/vnd.android.package-archive", setup.getType());
		// The file handed to the installer has the full length of the shipped asset.
		assertEquals(app().getAssets().open("OneByOne.apk").available(), new File(setup.getData().getPath()).length());
		// Once the package counts as installed, the sight detail's button launches it instead of
		// installing.
		install("com.obnolia.nanjing");
		click(row(sign, 0), "sign_detail_last");
		Intent launch = nextStarted();
		assertEquals("com.obnolia.nanjing", launch.getComponent().getPackageName());
		assertEquals("com.obnolia.oneByone.act.ScenicAct", cls(launch));
	}

	@Test
	public void foodDetailDialsFoodTel() throws Exception {
		click(menu("main_gov"), "gov_main_good");
		Activity detail = row(follow(nextStarted()), 0);
		click(detail, "good_detail_tel");
		assertEquals("tel:025-83301234", nextStarted().getDataString());
	}

	@Test
	public void dialTelDialsOnlyValidNumbers() {
		Activity a = start(MainActivity.class, null);
		// Accepted forms: an area code with a dash, an eleven-digit mobile number, and eight plain
		// digits.
		for (String ok : new String[] { "025-12345678", "13812345678", "84431174" }) {
			ToolUtils.dialTel(a, ok);
			Intent it = nextStarted();
			assertEquals(Intent.ACTION_DIAL, it.getAction());
			assertEquals("tel:" + ok, it.getDataString());
		}
		// Letters, too few digits and an embedded space are each rejected, with no intent started
		// and an error toast shown.
		for (String bad : new String[] { "abc", "12", "025 8443" }) {
			ToolUtils.dialTel(a, bad);
			assertNull(nextStarted());
			assertEquals("电话号码错误！", ShadowToast.getTextOfLatestToast());
		}
	}
}
