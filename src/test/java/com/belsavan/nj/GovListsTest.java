/*
 * Walks the government-section screens the way a user would. It goes from the main menu into a
 * list, through paging or a type filter, to a detail screen, checking each screen's text against
 * the back end's data. The helpers chain a tap, following the started intent, and waiting for the
 * loading dialog to close. Several tests reset the static type fields in Constants to 全部 before
 * opening a list, so each one starts from that filter whatever an earlier test picked.
 */
package com.belsavan.nj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belsavan.nj.ui.activitys.MainActivity;
import com.belsavan.nj.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** The list → filter → detail screens, from the main menu, against the back end's data. */
public class GovListsTest extends AppHost {

	/** Taps idName and returns the loaded screen the app opens. */
	static Activity open(Activity from, String idName) throws Exception {
		// follow pops the newest started intent, and loaded then waits for the new screen's
		// loading dialog to go away.
		click(from, idName);
		Activity a = follow(nextStarted());
		loaded();
		return a;
	}

	static Activity gov(String idName) throws Exception {
		// Two steps: from the main menu to the government menu, then to the given entry.
		return open(open(start(MainActivity.class, null), "main_gov"), idName);
	}

	/** Taps row i and returns the loaded screen it opens. */
	static Activity row(ListView l, int i) throws Exception {
		// A fresh row view from the adapter stands in for the tapped child, with i as both
		// position and id.
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
		Activity a = follow(nextStarted());
		loaded();
		return a;
	}

	static ListView list(Activity a) {
		return ((ListActivity) a).getListView();
	}

	/** Data rows shown (the footer left out). */
	static int rows(Activity a) {
		// The last adapter item is the paging footer, so a count of 11 means 10 data rows.
		return list(a).getAdapter().getCount() - 1;
	}

	/** Opens the type dialog, picks item i once loaded; gives the items offered. */
	static String pick(Activity a, String idName, int i) {
		click(a, idName);
		// The most recent AlertDialog is taken to be the one the tap opened.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The item labels are joined by commas, for example 全部,淮扬菜,南京小吃,火锅,西餐.
		String items = String.join(",", shadowOf(d).getItems());
		shadowOf(d).clickOnItem(i);
		loaded();
		return items;
	}

	/** Runs the main looper for half a second more, so late replies land. */
	static void settle() {
		long end = System.currentTimeMillis() + 500;
		// waitFor keeps pumping the main looper until the 500 ms have passed, so replies from
		// worker threads get delivered.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	static void shows(Activity a, String... parts) {
		String t = text(a);
		for (String p : parts)
			assertTrue(p + " not in\n" + t, t.contains(p));
	}

	/** What the screen's (or its current tab's) WebView was given. */
	static String web(Activity a, String idName) {
		// On a tabbed screen the WebView lives in the current embedded activity, so the lookup
		// moves there first.
		if (a instanceof ActivityGroup)
			a = ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity();
		// This reads the data passed through loadDataWithBaseURL, not a URL load.
		return shadowOf((WebView) a.findViewById(id(idName))).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void ruralTravelPagesToTheEnd() throws Exception {
		Activity a = gov("gov_main_travel");
		ListView l = list(a);
		// The first page holds 10 rows.
		assertEquals(10, rows(a));
		shows(a, "黄龙岘茶文化村\n江宁区江宁街道\n025-51181234", "游子山", "更多");
		// The footer is item 10, right after the ten data rows, and its tv_msg view is the 更多
		// link.
		View footer = l.getAdapter().getView(10, null, l), more = footer.findViewById(id("tv_msg"));
		more.performClick();
		// Page 2 adds 2 rows, so 10 + 2 = 12.
		waitFor(() -> rows(a) == 12);
		shows(a, "朱门农家", "更多");
		more.performClick(); // page 3 is empty: paging ends
		// The empty reply hides the whole footer, and the count stays at 12.
		waitFor(() -> footer.getVisibility() == View.GONE);
		assertEquals(12, rows(a));
		// Row 11 is the last entry, the one page 2 brought in.
		shows(row(l, 11), "朱门农家", "025-51185678", "地址： 江宁区谷里街道", "农家乐。");
	}

	@Test
	public void foodByType() throws Exception {
		Constants.goodTypeName = "全部";
		Constants.goodTypeValue = "";
		Activity a = gov("gov_main_good");
		shows(a, "南京大牌档\n湖南路狮子桥2号");
		// Item 3 of the offered types is 火锅, which leaves 2 rows.
		assertEquals("全部,淮扬菜,南京小吃,火锅,西餐", pick(a, "good_main_type", 3));
		assertEquals(2, rows(a));
		shows(a, "火锅", "德庄火锅\n珠江路88号", "小肥羊火锅");
		shows(row(list(a), 1), "小肥羊火锅", "025-86543210", "人均消费： 80元", "地址： 汉中门大街6号", "涮羊肉。");
	}

	/** A row's image is downloaded in place of the placeholder; a row with none, or whose image is missing, keeps it. */
	@Test
	public void rowImages() throws Exception {
		Constants.goodTypeName = "全部";
		Constants.goodTypeValue = "";
		ListView l = list(gov("gov_main_good"));
		// The rows are built fresh and kept, so each view's tag holds its own row's address and
		// the downloads land on these views.
		ImageView[] iv = new ImageView[5];
		for (int i : new int[] { 4, 2, 0 }) // 狮王府: image missing, 马祥兴菜馆: none, 南京大牌档: food.png
			iv[i] = l.getAdapter().getView(i, null, l).findViewById(id("good_item_iv"));
		// This waits until row 0's drawable no longer comes from a resource, that is, until the
		// downloaded bitmap is set.
		waitFor(() -> shadowOf(iv[0].getDrawable()).getCreatedFromResId() == -1);
		// The first pixel's colour is compared with the served picture's, to confirm the bitmap is
		// the downloaded one.
		assertEquals(0xFFE07020, ((BitmapDrawable) iv[0].getDrawable()).getBitmap().getPixel(0, 0));
		// Late downloads get time to land before rows 2 and 4 are checked for the placeholder.
		settle();
		assertEquals(R.drawable.no, shadowOf(iv[2].getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.no, shadowOf(iv[4].getDrawable()).getCreatedFromResId());
	}

	/** The first page comes back empty; a type picked later lists what the back end holds by then. */
	@Test
	public void foodEmptyThenType() throws Exception {
		Constants.goodTypeName = "全部";
		Constants.goodTypeValue = "";
		// The back end's data element is read by reflection so that every food node can be
		// removed, which makes the first page come back empty.
		Element data = ReflectionHelpers.getField(backend, "data");
		NodeList foods = data.getElementsByTagName("food");
		List<Node> removed = new ArrayList<Node>();
		// item(0) is taken on every round because the NodeList is live and shrinks as each child
		// is removed.
		while (foods.getLength() > 0)
			removed.add(data.removeChild(foods.item(0)));
		Activity a;
		try {
			a = gov("gov_main_good");
			shows(a, "暂无数据");
		} finally {
			for (Node n : removed)
				data.appendChild(n);
		}
		// The pick runs after the restore, so its request finds the foods again.
		pick(a, "good_main_type", 3);
		assertEquals(2, rows(a));
		shows(a, "德庄火锅", "小肥羊火锅");
	}

	@Test
	public void shoppingByType() throws Exception {
		Constants.shopTypeName = "全部";
		Constants.shopTypeValue = "";
		Activity a = gov("gov_main_shop");
		// Taps 更多 on the footer (item 10) to start loading page 2 without waiting for it.
		list(a).getAdapter().getView(10, null, list(a)).findViewById(id("tv_msg")).performClick();
		// a type picked while the next page loads: that page is dropped
		assertEquals("全部,购物中心,特产,步行街", pick(a, "shop_main_type", 2));
		// Once the type reply is in, there are four 特产 rows. settle then confirms that the late
		// page-2 reply adds none.
		waitFor(() -> rows(a) == 4);
		settle();
		assertEquals(4, rows(a));
		shows(a, "特产", "雨花石专卖店", "雨花茶叶店");
		shows(row(list(a), 1), "云锦研究所", "025-86518580", "地址： 茶亭东街240号", "南京云锦。");
	}

	@Test
	public void sightsByLevel() throws Exception {
		Constants.scenicLevelName = "全部";
		Constants.scenicLevelValue = "";
		Activity a = gov("gov_main_sign");
		// Item 3 of the offered levels is 3A级.
		assertEquals("全部,5A级,4A级,3A级", pick(a, "sign_main_level", 3));
		assertEquals(2, rows(a));
		// The chosen level label appears above the rows.
		shows(a, "3A级\n鸡鸣寺\n鸡鸣寺路1号\n莫愁湖");
		shows(row(list(a), 1), "莫愁湖", "025-86516411", "票价： 免费", "开放时间： 6:00-22:00", "金陵第一名湖。");
	}

	@Test
	public void linesAndThemes() throws Exception {
		// The line section is an ActivityGroup, and its tabs are embedded activities reached by
		// the ids "first" and "last".
		ActivityGroup g = (ActivityGroup) gov("gov_main_line");
		shows(g, "一日游\n二日游\n周边游");
		// Row 1 of the first tab is 二日游.
		Activity rec = row(list(g.getLocalActivityManager().getActivity("first")), 1);
		assertEquals(2, rows(rec));
		shows(rec, "二日游", "南京经典二日游\n江苏海外旅游公司", "南京高淳二日游");
		Activity d = row(list(rec), 0);
		shows(d, "南京经典二日游", "旅行社：江苏海外旅游公司", "价格：380元", "025-84431235");
		assertEquals("钟山与秦淮两日。", web(d, "line_detail_web"));
		// Each theme button reloads the detail WebView, and loaded waits for each reply before the
		// content is read.
		click(d, "line_detail_theme_second");
		loaded();
		String days = web(d, "line_detail_web");
		// The day-by-day content shows each day as a bold header followed by its stops.
		assertTrue(days, days.contains("第1天</b></font><br>中山陵—明孝陵<br><br>") && days.contains("第2天</b></font><br>夫子庙—总统府"));
		click(d, "line_detail_theme_last");
		loaded();
		assertEquals("含一晚住宿。", web(d, "line_detail_web"));

		// Switching to the last tab creates its activity, which is then fetched by the id "last".
		click(g, "line_main_last");
		loaded();
		Activity themes = g.getLocalActivityManager().getActivity("last");
		assertEquals(10, rows(themes));
		shows(g, "主题线路", "红色之旅", "夜游秦淮");
		Activity t = row(list(themes), 0);
		shows(t, "红色之旅");
		assertEquals("雨花台、梅园新村。", web(t, "line_detail_web"));
	}

	@Test
	public void information() throws Exception {
		// Information opens straight from the main menu rather than through the government menu.
		Activity a = open(start(MainActivity.class, null), "main_information");
		assertEquals(10, rows(a));
		shows(a, "南京国际梅花节开幕\n2024-02-20", "栖霞山红叶节");
		Activity d = row(list(a), 0);
		shows(d, "南京国际梅花节开幕");
		assertEquals("梅花山梅花盛开，欢迎游客赏梅。", web(d, "information_detail_web"));
	}
}
