/*
 * Lists the bus route plans between the start and end points held in Constants. onCreate reads
 * busMode from the intent and calls update, which shows a spinner and runs Route.calculateRoute on
 * a background thread. The worker stores the plans in routeList and posts to routeHandler on the
 * main thread. The handler builds one row per non-null route and passes the rows to showList.
 * Tapping a row puts that Route in Constants.route and opens MapViewBusActivity.
 */
package com.belsavan.nj.ui.activitys.traffic.navigation;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.route.BusSegment;
import com.amap.mapapi.route.Route;
import com.amap.mapapi.route.Segment;
import com.belsavan.nj.R;
import com.belsavan.nj.utils.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @功能:公交导航方案列表显示
 */

public class NavigationBusActivity extends ListActivity {

	protected ProgressDialog dialog;
	GeoPoint startPoint, endPoint;
	public int busMode = 0;
	private SimpleAdapter simpleAdapter;
	/**
	 * Row maps keyed by planName, busName and length, which are the same keys showList binds to
	 * the item views.
	 */
	private List<Map<String, Object>> list;
	/**
	 * Written by the worker thread and read on the main thread after ROUTE_SEARCH_RESULT arrives,
	 * and again on item clicks.
	 */
	private List<Route> routeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navigation_bus_list);
		busMode = getIntent().getIntExtra("busMode", 0);
		update();
	}

	@SuppressWarnings("static-access")
	public void update() {
		// Builds a new spinner only when none is showing, so a second update call reuses the
		// visible one instead of stacking another.
		if (dialog == null || !dialog.isShowing()) {
			dialog = new ProgressDialog(this, R.style.TBDialog);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.setMessage("正在加载......");
			dialog.show();
		}
		// The points are read from Constants when update runs, so they must be set before this
		// activity starts.
		final Route.FromAndTo fromAndTo = new Route.FromAndTo(Constants.startPoint,
				Constants.endPoint);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// start search
					routeList = Route.calculateRoute(NavigationBusActivity.this, fromAndTo,
							busMode);
					// no answer lists no plans, so the spinner still closes
					if (routeList == null)
						routeList = new ArrayList<Route>();
					// The spinner cannot be cancelled, so it is still showing until the handler
					// dismisses it.
					if (dialog.isShowing()) {
						if (routeList != null || routeList.size() > 0) {
							routeHandler.sendMessage(Message.obtain(
									routeHandler, Constants.ROUTE_SEARCH_RESULT));
						}
					}
				} catch (AMapException e) {
					Message msg = new Message();
					msg.what = Constants.ROUTE_SEARCH_ERROR;
					msg.obj = e.getErrorMessage();
					routeHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * ROUTE_SEARCH_RESULT means the search finished and routeList is filled. ROUTE_SEARCH_ERROR
	 * carries the error text in obj.
	 */
	private Handler routeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Constants.ROUTE_SEARCH_RESULT) {
				dialog.dismiss();
				// A fresh list for each result, so rows from an earlier search are replaced rather
				// than appended.
				list = new ArrayList<Map<String, Object>>();
				if (routeList != null) {
					// j counts only non-null routes, so plan numbers run 1, 2, 3 with no gaps.
					int j = 0;
					for (Route rt : routeList) {
						int busLength = 0;
						String busName = "";
						int walkLength = 0;
						if (rt != null) {
							j++;
							int iSegmentCount = rt.getStepCount();
							for (int k = 0; k < iSegmentCount; k++) {
								Segment seg = rt.getStep(k);
								// Every step that is not a BusSegment adds to the walking
								// distance.
								if (!(seg instanceof BusSegment)) {
									walkLength += seg.getLength();
								} else {
									BusSegment busSeg = (BusSegment) seg;
									if (busSeg != null) {
										busLength += busSeg.getLength();
										// Line names are joined with ">" in ride order, so two bus
										// legs A then B give "A>B".
										if (busName.equals("")) {
											busName = busSeg.getLineName();
										} else {
											busName = busName
													+ ">"
													+ busSeg.getLineName();
										}
									}

								}
							}
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("planName", "方案:" + j);
							map.put("busName", busName);
							DecimalFormat df = new DecimalFormat("0.0");
							// Bus distance is shown in kilometres with one decimal and walking
							// distance in metres, so busLength 12340 gives "12.3".
							map.put("length", "乘车约"
									+ df.format((float) busLength / 1000)
									+ "公里,步行约" + walkLength + "米");
							list.add(map);
						}
					}
				}
				showList();
			} else if (msg.what == Constants.ROUTE_SEARCH_ERROR) {
				if (dialog != null || dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	private void showList() {
		// With no rows, the adapter is left unchanged and the list keeps whatever it showed
		// before.
		if (!list.isEmpty()) {
			simpleAdapter = new SimpleAdapter(this, list,
					R.layout.navigation_bus_list_item, new String[] {
							"planName", "busName", "length" },
					new int[] { R.id.navigation_bus_item_plan,
							R.id.navigation_bus_item_busname,
							R.id.navigation_bus_item_content });
			getListView().setAdapter(simpleAdapter);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The row position is used directly as the routeList index, which holds only while
		// routeList has no null entries, because null routes produce no row.
		Constants.route = routeList.get(position);
		Intent it = new Intent(NavigationBusActivity.this, MapViewBusActivity.class);
		startActivity(it);
	}
}
