/*
 * Drives each main-menu item's screen and checks what its buttons start: a download prompt or a
 * launch of a registered package, a web page with a home button, a web page or a notice toast, and
 * dial intents. Every test enters through menu, which starts MainActivity, taps one item and
 * follows the activity that tap started, so the returned activity is the screen under test. Later
 * taps are checked through the intents nextStarted gives back, or its null when a tap started
 * nothing.
 */
package com.belsavan.nj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.belsavan.nj.ui.activitys.ApkDialog;
import com.belsavan.nj.ui.activitys.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The menu screens, each opened from the main menu (the start: StartTest). */
public class MenuTest extends AppHost {

	/** Taps a main-menu item and opens the screen it starts. */
	static Activity menu(String item) throws Exception {
		click(start(MainActivity.class, null), item);
		return follow(nextStarted());
	}

	/**
	 * Reads the explicit component of the intent; an implicit intent has no component, and
	 * getComponent() then gives null, so this throws.
	 */
	static String cls(Intent it) {
		return it.getComponent().getClassName();
	}

	/**
	 * Registers a bare package with the shadow package manager so that later lookups of pkg find
	 * it installed; only the package names are filled in.
	 */
	static void install(String pkg) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		shadowOf(app().getPackageManager()).installPackage(pi);
	}

	@Test
	public void govPartnerAppsPromptDownloadOrLaunch() throws Exception {
		Activity gov = menu("main_gov");
		// With no package registered yet, this tap starts ApkDialog carrying the download URL and
		// the question it shows.
		click(gov, "gov_main_tyyy");
		Intent it = nextStarted();
		assertEquals(ApkDialog.class.getName(), cls(it));
		assertEquals("http://movie.example/E_movie.apk", it.getStringExtra("downUrl"));
		assertEquals("是否联网下载软件 天翼院线通 ?", it.getStringExtra("showMessage"));
		// Once the package is registered, the other item's tap launches an activity inside that
		// package directly instead of prompting.
		install("com.zhenhuasuan");
		click(gov, "gov_main_tyhg");
		it = nextStarted();
		assertEquals("com.zhenhuasuan", it.getComponent().getPackageName());
		assertEquals("com.zhenhuasuan.Activity.FlashScreenActivity", cls(it));
	}

	@Test
	public void trafficTicketPageLoadsAndGoesHome() throws Exception {
		Activity traffic = menu("main_traffic");
		click(traffic, "traffic_main_ticket");
		Activity page = follow(nextStarted());
		assertTrue(text(page).contains("机票"));
		// The page is a WebView screen: its text names the ticket kind and the last URL it loaded
		// carries the matching path.
		assertTrue(shadowOf((WebView) page.findViewById(id("webview_wv"))).getLastLoadedUrl().contains("planticket"));
		// Home starts MainActivity and finishes the page as well, so the page is not left below
		// the menu.
		click(page, "top_btn_home");
		assertEquals(MainActivity.class.getName(), cls(nextStarted()));
		assertTrue(page.isFinishing());
	}

	@Test
	public void weiboMenuOpensSinaPageAndQqNotice() throws Exception {
		Activity weibo = menu("main_weibo");
		click(weibo, "weibo_main_sina");
		Activity page = follow(nextStarted());
		assertEquals("http://weibo.cn/nanjingtour", shadowOf((WebView) page.findViewById(id("webview_wv"))).getLastLoadedUrl());
		assertTrue(text(page).contains("新浪微博"));
		// The second item starts nothing and only toasts the under-construction notice.
		click(weibo, "weibo_main_qq");
		assertNull(nextStarted());
		assertEquals("正在建设中,敬请期待", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void complaintMenuDialsItsTwoNumbers() throws Exception {
		Activity complaint = menu("main_complaint");
		// Each pair is a button id and the tel: URI its ACTION_DIAL intent must carry, checked in
		// turn on the same screen.
		String[][] dial = { { "complaint_main_consultation", "tel:000-00000002" }, { "complaint_main_comp", "tel:000-00000001" } };
		for (String[] d : dial) {
			click(complaint, d[0]);
			Intent it = nextStarted();
			assertEquals(Intent.ACTION_DIAL, it.getAction());
			assertEquals(d[1], it.getDataString());
		}
	}
}
