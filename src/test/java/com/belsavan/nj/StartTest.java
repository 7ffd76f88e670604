/*
 * Covers the start path from LogoActivity: it starts NewsService, saves weather and update info in
 * the NJLY preferences, finishes, and opens MainActivity. MainActivity shows the saved weather
 * and, when the update flag is set, starts ApkDialog, whose download is checked through to the
 * installer intent. Two further cases run with the back end unreachable and with a download the
 * server does not have.
 */
package com.belsavan.nj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import com.belsavan.nj.services.NewsService;
import com.belsavan.nj.ui.activitys.ApkDialog;
import com.belsavan.nj.ui.activitys.LogoActivity;
import com.belsavan.nj.ui.activitys.MainActivity;
import com.belsavan.nj.utils.NjlyApplication;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppHost {

	/** Logo: news service, weather + update info saved, MainActivity; its update prompt downloads and installs. */
	@Test
	public void startsAndUpdates() throws Exception {
		Activity logo = start(LogoActivity.class, null);
		// The service intent is resolved through the package manager, so the check goes by the
		// class it reaches.
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(NewsService.class.getName(), app().getPackageManager().resolveService(service, 0).serviceInfo.name);
		waitFor(logo::isFinishing);
		SharedPreferences sp = app().getSharedPreferences("NJLY", Context.MODE_PRIVATE);
		assertEquals("多云", sp.getString("tianqi", null));
		// up is 1 when the back end finds the version the app sent older than its latest one.
		assertEquals("1", sp.getString("up", null));
		String url = backend.getUrl() + "/download/njly.apk";
		assertEquals(url, sp.getString("downFile", null));
		Activity main = follow(nextStarted());
		assertTrue(text(main).contains("多云\n东南风3级 12℃~22℃ 45%"));
		assertEquals(R.drawable.a_1, MainTest.icon(main));

		// The update prompt is started after MainActivity and carries the same URL as downFile.
		Intent it = nextStarted();
		assertEquals(url, it.getStringExtra("downUrl"));
		Activity dialog = follow(it);
		click(dialog, "dialog_btn_down");
		// The close button stays hidden while the download runs.
		assertEquals(View.GONE, dialog.findViewById(id("dialog_close_button")).getVisibility());
		waitFor(dialog::isFinishing);
		ProgressBar pb = dialog.findViewById(id("down_pb"));
		// The bar's max is the length of the served file and it ends full; the saved file has the
		// same length.
		assertEquals(6144, pb.getMax());
		assertEquals(6144, pb.getProgress());
		File apk = new File(Environment.getExternalStorageDirectory(), "njly/njly.apk");
		assertEquals(6144, apk.length());
		// After a complete download the dialog starts a view intent with the package-archive MIME
		// type pointing at the saved file.
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void startsWithBackEndDown() throws Exception {
		// Binding port 0 takes a free port; closing it at once leaves an address that refuses
		// connections, so every back end call fails.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		s.close();
		NjlyApplication.getInstance().setServerUrl("http://127.0.0.1:" + s.getLocalPort() + "/manager");
		Activity logo = start(LogoActivity.class, null);
		waitFor(logo::isFinishing);
		// The failure only toasts: the app still reaches MainActivity, and with no update info
		// saved, no prompt follows.
		assertEquals("获取数据出错!", ShadowToast.getTextOfLatestToast());
		Intent it = nextStarted();
		assertEquals(MainActivity.class.getName(), it.getComponent().getClassName());
		follow(it);
		assertNull(nextStarted()); // no update prompt
	}

	@Test
	public void downloadOfMissingFile() throws Exception {
		// The server answers 404 for a name it does not have; the dialog toasts a message ending
		// in the file name, shows its close and download buttons again and starts no installer.
		Intent it = new Intent(app(), ApkDialog.class).putExtra("downUrl", backend.getUrl() + "/download/none.apk");
		Activity dialog = start(ApkDialog.class, it);
		click(dialog, "dialog_btn_down");
		View close = dialog.findViewById(id("dialog_close_button"));
		waitFor(() -> close.getVisibility() == View.VISIBLE);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("none.apk"));
		assertEquals(View.VISIBLE, dialog.findViewById(id("dialog_btn_down")).getVisibility());
		assertNull(nextStarted());
	}
}
