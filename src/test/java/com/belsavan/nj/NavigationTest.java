/*
 * Runs the traffic navigation and around screens end to end: map search and locating, choosing
 * start and end places through pick dialogs, bus plans shown in tabs, driving routes, and nearby
 * lists that wait for a GPS fix. The screens pass the chosen ends through the static
 * Constants.startPoint and Constants.endPoint, which the tests read after a choice and also preset
 * before starting a screen directly. Because those fields are static, a value one step leaves is
 * what the next screen computes with.
 */
package com.belsavan.nj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.PoiOverlay;
import com.belsavan.nj.ui.activitys.MainActivity;
import com.belsavan.nj.ui.activitys.around.AroundListActivity;
import com.belsavan.nj.ui.activitys.traffic.navigation.NavigationBusTabActivity;
import com.belsavan.nj.ui.activitys.traffic.navigation.SelectPlaceActivity;
import com.belsavan.nj.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NavigationTest extends AppHost {
	/**
	 * Points are in millionths of a degree, so fix(32.0886, 118.797) gives 32088600, 118797000,
	 * which is STATION; a map centred on the fix equals it.
	 */
	static final GeoPoint STATION = new GeoPoint(32088600, 118797000), TEMPLE = new GeoPoint(32020600, 118788700);

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void enter(Activity a, String field, String text) {
		((TextView) a.findViewById(id(field))).setText(text);
	}

	/**
	 * Types both keywords, taps Conmmit and calls loaded() before returning, so the caller
	 * inspects toasts and dialogs after the search the tap started.
	 */
	static void plan(Activity place, String from, String to) {
		enter(place, "StartKeyword", from);
		enter(place, "EndKeyword", to);
		click(place, "Conmmit");
		loaded();
	}

	/** Taps the button and returns the message of the dialog it shows. */
	static String steps(Activity a, String button) {
		click(a, button);
		// The latest AlertDialog shown anywhere is read, so if the tap shows none this reads a
		// dialog left from an earlier step, or throws when there was never one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Counts data rows only: getCount includes footers such as the around list's more row, so 11
	 * entries with one footer give 10.
	 */
	static int rows(ListView lv) {
		return lv.getCount() - lv.getFooterViewsCount();
	}

	/** Waits for the tab's embedded plan list and returns it. */
	static ListActivity plans(ActivityGroup tab, String module, int rows) {
		// The tab hosts each plan list as an embedded activity keyed by module name; its rows come
		// in later, so this waits until exactly rows data rows show.
		ListActivity list = (ListActivity) tab.getLocalActivityManager().getActivity(module);
		waitFor(() -> rows(list.getListView()) == rows);
		return list;
	}

	@Test
	public void searchLocateAndPlanByBus() throws Exception {
		click(start(MainActivity.class, null), "main_traffic");
		click(follow(nextStarted()), "traffic_main_navigation");
		Activity nav = follow(nextStarted());
		MapView map = nav.findViewById(id("natmapsView"));
		// An empty search only toasts the request to type something.
		click(nav, "mapview_search_bt");
		assertEquals("请输入要查询的内容", toast());
		enter(nav, "mapview_search", "火星");
		click(nav, "mapview_search_bt");
		assertEquals("没有找到相关信息！", toast());
		// A search that finds nothing adds no overlay to the map.
		assertTrue(map.getOverlays().isEmpty());
		// Route planning needs a position: before any fix it toasts and starts nothing.
		click(nav, "mapview_xlgh");
		assertEquals("正在定位,请稍后......", toast());
		assertNull(nextStarted());
		// The fix recentres the map: 32.0886 and 118.797 become 32088600 and 118797000, so the
		// wait ends when the centre equals STATION.
		fix(32.0886, 118.797);
		waitFor(() -> STATION.equals(map.getMapCenter()));
		enter(nav, "mapview_search", "夫子庙");
		click(nav, "mapview_search_bt");
		// The places found sit in a PoiOverlay at overlay index 1, and the map moves to TEMPLE.
		assertEquals(5, ((PoiOverlay) map.getOverlays().get(1)).getItems().size());
		assertEquals(TEMPLE, map.getMapCenter());
		// mapview_me brings the centre back to the fix.
		click(nav, "mapview_me");
		assertEquals(STATION, map.getMapCenter());
		click(nav, "mapview_xlgh");
		Activity place = follow(nextStarted());
		// The current-position keyword as start uses the fix; an end with several matches shows a
		// titled pick dialog, cancelled here so other ends can be tried on the same screen.
		plan(place, "我的位置", "夫子庙");
		AlertDialog ends = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择目的地", shadowOf(ends).getTitle());
		ends.cancel();
		// An end with no match toasts instead of showing a dialog.
		plan(place, "我的位置", "火星");
		assertEquals("没有找到终点！", toast());
		// Picking the single offered end sets startPoint to the fix and endPoint to that place,
		// then starts the bus tab activity.
		plan(place, "我的位置", "中山陵");
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("中山陵", shadowOf(again).getItems()[0]);
		shadowOf(again).clickOnItem(0);
		assertEquals(STATION, Constants.startPoint);
		assertEquals(new GeoPoint(32064500, 118848000), Constants.endPoint);
		// Module1 holds three plans, and lines() reads the bus line of each in listed order.
		ActivityGroup tab = (ActivityGroup) follow(nextStarted());
		ListView list = plans(tab, "Module1", 3).getListView();
		assertEquals("游1路 9路 44路", lines(list));
		// Clicking position 0 opens the first plan's bus map, whose steps button shows its walking
		// and riding legs numbered in order.
		list.performItemClick(null, 0, 0);
		Activity bus = follow(nextStarted());
		assertEquals("1、步行0米到游1路的南京站站点\n2、游1路的南京站站上车,乘坐4站，到中山陵站下车\n3、步行481米到目的地", steps(bus, "mapview_bus_bt"));
	}

	/** The bus lines of the plans, in the order listed. */
	static String lines(ListView list) {
		// Builds a space-separated list from the second text line of each data row, so the row
		// layout must keep the line name there; footers are skipped because rows() leaves them
		// out.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows(list); i++)
			sb.append(text(list.getAdapter().getView(i, null, list)).split("\n")[1]).append(' ');
		return sb.toString().trim();
	}

	/** 较快捷 lists the plans by travel time (walking 5 km/h, riding 20 km/h), 少步行 by walking length. */
	@Test
	public void busTabsAndNoRoute() throws Exception {
		Constants.startPoint = new GeoPoint(32041800, 118778600); // 新街口
		Constants.endPoint = new GeoPoint(32061000, 118845000); // 中山陵
		// Presetting both Constants before the start gives the tabs fixed ends; Module1 is the
		// list shown first.
		ActivityGroup tab = start(NavigationBusTabActivity.class, null);
		assertEquals("9路 游1路 1路 44路 地铁1号线", lines(plans(tab, "Module1", 5).getListView()));
		// Switching to the third tab loads Module3 with the same plans reordered, disables its own
		// button and enables the first tab's again.
		click(tab, "navigation_bus_third");
		assertEquals("9路 游1路 1路 地铁1号线 44路", lines(plans(tab, "Module3", 5).getListView()));
		assertFalse(tab.findViewById(id("navigation_bus_third")).isEnabled());
		assertTrue(tab.findViewById(id("navigation_bus_first")).isEnabled());
		// Start equal to end: the fourth tab's search finds no route and only toasts.
		Constants.startPoint = Constants.endPoint = STATION;
		click(tab, "navigation_bus_fourth");
		loaded();
		assertEquals("没有找到合适的路线", toast());
	}

	@Test
	public void selectPlaceAndDrive() throws Exception {
		Activity place = start(SelectPlaceActivity.class, null);
		// Keywords are checked before any search: an empty start, then an end of only a space,
		// each toasts its own message.
		plan(place, "", "夫子庙");
		assertEquals("请输入起点！", toast());
		plan(place, "南京站", " ");
		assertEquals("请输入终点！", toast());
		// A start with several matches shows the start picker; cancelling it leaves the screen
		// ready for the next try.
		plan(place, "南京", "夫子庙");
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		plan(place, "火星", "夫子庙");
		assertEquals("没有找到起点！", toast());
		// After CarSearch the same plan ends in the driving screen instead of the bus tabs.
		click(place, "CarSearch");
		plan(place, "南京", "夫子庙");
		AlertDialog starts = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择出发地", shadowOf(starts).getTitle());
		assertEquals("南京南站", shadowOf(starts).getItems()[1]);
		// Choosing start item 1, then end item 3 in the dialog the next search shows, sets both
		// points before the driving screen starts.
		shadowOf(starts).clickOnItem(1);
		loaded();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals(new GeoPoint(31968600, 118797700), Constants.startPoint);
		assertEquals(new GeoPoint(32020000, 118787000), Constants.endPoint);
		Activity drive = follow(nextStarted());
		MapView map = drive.findViewById(id("mapview_driving_map"));
		loaded();
		// The first route overlay is kept so that after mapview_driving_short the test can check
		// the map holds one overlay and that it is a new one: the route is replaced, not stacked.
		Object first = map.getOverlays().get(0);
		assertEquals("1、起点直行-->道路,大约5804米", steps(drive, "mapview_driving_bt"));
		click(drive, "mapview_driving_short");
		loaded();
		assertEquals(1, map.getOverlays().size());
		assertNotSame(first, map.getOverlays().get(0));
	}

	/** The around screen locates while it shows: without a fix it asks to wait, then lists what is near the fix. */
	@Test
	public void aroundLocatesThenListPages() throws Exception {
		// Until a fix arrives the food button toasts and starts nothing, while the screen has
		// registered exactly one GPS listener.
		click(start(MainActivity.class, null), "main_around");
		Activity main = follow(nextStarted());
		click(main, "around_main_food");
		assertEquals("正在定位,请稍后......", toast());
		assertNull(nextStarted());
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		fix(32.0418, 118.7786);
		// Idling the main looper lets the listener take in the fix before the next tap.
		shadowOf(Looper.getMainLooper()).idle();
		click(main, "around_main_food");
		// The fix reaches the list activity as lat and lon extras.
		Intent it = nextStarted();
		assertEquals(32.0418, it.getDoubleExtra("lat", 0), 1E-9);
		assertEquals(118.7786, it.getDoubleExtra("lon", 0), 1E-9);
		ListActivity around = (ListActivity) follow(it);
		loaded();
		ListView lv = around.getListView();
		// The first page shows 10 rows with the more row at position 10; its first tap adds a page
		// of 3 rows (13), its second hides the row.
		assertEquals(10, rows(lv));
		assertEquals("鸡鸣汤包(新街口店)\n秦淮区中山南路49号\n025-83300109\n", text(lv.getAdapter().getView(0, null, lv)));
		TextView more = lv.getAdapter().getView(10, null, lv).findViewById(id("tv_msg"));
		more.performClick();
		waitFor(() -> rows(lv) == 13);
		more.performClick();
		waitFor(() -> more.getVisibility() == View.GONE);
		// Started directly with a point far from the listed places: an empty result shows the
		// no-data text.
		Intent far = new Intent(app(), AroundListActivity.class).putExtra("type", "餐饮").putExtra("lat", 39.9).putExtra("lon", 116.4);
		Activity none = start(AroundListActivity.class, far);
		loaded();
		assertTrue(text(none).contains("暂无数据"));
	}
}
