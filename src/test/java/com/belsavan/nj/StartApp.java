/*
 * Plays the whole app from LogoActivity for a script of taps read from the taps system property,
 * printing after each tap the screen's text and any new toast, dialog or notification. It keeps
 * its own stack of live activities: settle pushes each activity the app started, pops finished
 * ones and settles again until nothing moves, so the top of the stack is the screen the next tap
 * acts on. toasts, notes and shown hold what was already printed, so each item is reported once.
 */
package com.belsavan.nj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belsavan.nj.ui.activitys.LogoActivity;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's runner (see README): runs the app from LogoActivity and does the host's part only.
 * Taps come from -Dtaps: view id names, row:N, item:N, back, notification (opens the latest); id=text types into a
 * field, fix:lat:lon gives the GPS a fix.
 */
@Config(qualifiers = "h2000dp") // a tall screen: every row of a list is laid out, as a user would scroll to it
public class StartApp extends AppHost {
	private final Deque<Activity> stack = new ArrayDeque<Activity>();
	private int toasts, notes;
	private Dialog shown;

	@Test
	public void run() throws Exception {
		stack.push(start(LogoActivity.class, null));
		settle();
		// Taps are split on commas, so typed text cannot contain one; blank entries are skipped,
		// and once the stack is empty the remaining taps are ignored.
		for (String tap : System.getProperty("taps", "").split(",")) {
			tap = tap.trim();
			if (tap.isEmpty() || stack.isEmpty())
				continue;
			System.out.println("> tap " + tap);
			Activity top = stack.peek();
			// back goes to a showing dialog first, else to the top screen.
			if (tap.equals("back")) {
				Dialog d = ShadowDialog.getLatestDialog();
				if (d != null && d.isShowing())
					d.onBackPressed();
				else
					top.onBackPressed();
			} else if (tap.startsWith("row:")) {
				// row:N clicks row N of a ListActivity's own list, else of the first ListView
				// found in the window; getView with no recycled view builds the row passed as the
				// clicked view.
				ListView list = top instanceof ListActivity ? ((ListActivity) top).getListView()
						: find(top.getWindow().getDecorView());
				int row = Integer.parseInt(tap.substring(4));
				list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
			} else if (tap.startsWith("fix:")) {
				// fix:lat:lon splits into three parts, so fix:32.0886:118.797 gives the fix at
				// 32.0886, 118.797.
				String[] at = tap.split(":");
				fix(Double.parseDouble(at[1]), Double.parseDouble(at[2]));
			} else if (tap.equals("notification")) {
				Notification[] all = notifications();
				// Sends the newest notification's PendingIntent as tapping it would; with no
				// notification the index is -1 and this throws.
				all[all.length - 1].contentIntent.send();
			} else if (tap.contains("=")) {
				((TextView) view(top, tap.substring(0, tap.indexOf('=')))).setText(tap.substring(tap.indexOf('=') + 1));
			} else if (tap.startsWith("item:")) {
				// item:N clicks entry N of the latest AlertDialog's list.
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(tap.substring(5)));
			} else {
				// Any other tap is a view id name to click; a tap containing = types the text
				// after its first = into the view named before it.
				click(top, tap);
			}
			// Settling after every tap lets its effects show before the next tap reads the stack.
			settle();
		}
	}

	/**
	 * Depth-first in child order, returning the first ListView met, or null when the tree has
	 * none.
	 */
	private static ListView find(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = find(((ViewGroup) v).getChildAt(i));
			if (l != null)
				return l;
		}
		return null;
	}

	/** Lets workers finish, starts what the app asked to start, and prints what changed. */
	private void settle() throws Exception {
		// A fixed pause of 1500 ms spent in waitFor, whose condition here depends only on the
		// clock, before loaded().
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		loaded();
		Intent service;
		// Started services are run here: each intent is resolved to its class, built, given one
		// start command, then settled again since it may start more.
		while ((service = shadowOf(app()).getNextStartedService()) != null) {
			ResolveInfo ri = app().getPackageManager().resolveService(service, 0);
			System.out.println("-> service " + ri.serviceInfo.name);
			Robolectric.buildService(Class.forName(ri.serviceInfo.name).asSubclass(android.app.Service.class), service)
					.create().startCommand(0, 1);
			settle();
		}
		Intent it;
		boolean moved = false;
		// Every started intent is followed; one that gives no app activity is only printed and
		// leaves the stack as it is.
		while ((it = nextStarted()) != null) {
			Activity next = follow(it);
			if (next == null) {
				System.out.println("-> outside the app: " + it);
			} else {
				stack.push(next);
				moved = true;
			}
		}
		// Finished screens come off the top only, so a finished screen below a live one stays
		// until it reaches the top.
		while (!stack.isEmpty() && stack.peek().isFinishing()) {
			stack.pop();
			moved = true;
		}
		// Any change to the stack settles again and prints nothing this round, so only the screen
		// the app comes to rest on is printed.
		if (moved) {
			settle();
			return;
		}
		if (!stack.isEmpty())
			System.out.println("== " + stack.peek().getClass().getSimpleName() + "\n" + text(stack.peek()));
		// Comparing the count with toasts prints only the latest toast, even if several appeared
		// since the last print.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog is printed once, the first time it is seen showing.
		if (d != shown && d != null && d.isShowing()) {
			shown = d;
			System.out.println("dialog: " + text(d.getWindow().getDecorView()));
		}
		Notification[] all = notifications();
		// notes is the index of the first notification not yet printed.
		for (; notes < all.length; notes++)
			System.out.println("notification: " + all[notes].tickerText);
	}
}
