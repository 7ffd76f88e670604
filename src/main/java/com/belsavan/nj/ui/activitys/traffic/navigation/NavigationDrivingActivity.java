/*
 * Shows a driving route between Constants.startPoint and Constants.endPoint on a map. onCreate
 * centres the map at zoom 12 and searches with mode 10. Three buttons rerun the search with modes
 * 11, 12 and 13, but they stay unclickable until a result arrives. displayRoute runs
 * Route.calculateRoute on a worker thread, stores the result in route and posts to routeHandler.
 * The handler swaps the drawn overlay for the first route and re-enables the buttons. Another
 * button shows getStepInfo's text in a dialog.
 */
package com.belsavan.nj.ui.activitys.traffic.navigation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.RouteMessageHandler;
import com.amap.mapapi.map.RouteOverlay;
import com.amap.mapapi.route.DriveWalkSegment;
import com.amap.mapapi.route.Route;
import com.amap.mapapi.route.Segment;
import com.belsavan.nj.R;
import com.belsavan.nj.utils.Constants;
import com.belsavan.nj.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能:路径导航中的自驾线路导航
 */

public class NavigationDrivingActivity extends MapActivity implements
		RouteMessageHandler {
	private MapView mMapView = null;
	MapController mMapController;
	private RouteOverlay routeOverlay;
	/**
	 * Becomes non-null once a route has been drawn, which tells the handler that an overlay must
	 * be removed before drawing the next one.
	 */
	private RouteOverlay oldRouteOverlay;
	private Route.FromAndTo fromAndTo;
	/**
	 * Replaced by the worker thread on each search and read on the main thread by the handler and
	 * getStepInfo.
	 */
	private List<Route> route;
	private int drivingMode = 10;// 导航规则
	private ProgressDialog progDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mapview_driving);
		((TextView)findViewById(R.id.top_title)).setText("自驾信息");
		// The mode buttons are disabled until the first search result has been handled.
		findViewById(R.id.mapview_driving_money).setClickable(false);
		findViewById(R.id.mapview_driving_short).setClickable(false);
		findViewById(R.id.mapview_driving_expressway).setClickable(false);
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.mapview_driving_map);
		// 打开内建的缩放功能
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		mMapController.setZoom(12);
		mMapController.animateTo(Constants.startPoint);
		displayRoute(Constants.startPoint, Constants.endPoint, drivingMode);
	}

	private void displayRoute(final GeoPoint startPoint,
			final GeoPoint endPoint, final int mode) {
		// A search starts only when both points are non-null.
		if (startPoint != null && !startPoint.equals("") && endPoint != null
				&& !endPoint.equals("")) {
			// This dialog can be cancelled. If the user cancels it before the search ends, the
			// check below sends no result, so route is updated but nothing is redrawn and the
			// buttons are not re-enabled.
			progDialog = ProgressDialog.show(this, null, "正在获取线路", true, true);
			new Thread(new Runnable() {

				@SuppressWarnings("static-access")
				@Override
				public void run() {
					try {
						fromAndTo = new Route.FromAndTo(startPoint, endPoint);
						// start search
						route = Route.calculateRoute(
								NavigationDrivingActivity.this, fromAndTo,
								mode);
						// no answer draws no route
						if (route == null)
							route = new ArrayList<Route>();
						// Results are posted only while the progress dialog is still up.
						if (progDialog.isShowing()) {
							if (route != null || route.size() > 0) {
								routeHandler.sendMessage(Message.obtain(
										routeHandler, Constants.ROUTE_SEARCH_RESULT));
							}
						}
					} catch (AMapException e) {
						// The error text travels in obj and is shown as a toast by the handler.
						Message msg = new Message();
						msg.what = Constants.ROUTE_SEARCH_ERROR;
						msg.obj = e.getErrorMessage();
						routeHandler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	private Handler routeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Constants.ROUTE_SEARCH_RESULT) {
				if (progDialog != null || progDialog.isShowing()) {
					progDialog.dismiss();
				}
				// routeOverlay and oldRouteOverlay point to the same overlay, since both are set
				// together below. Clearing the overlay list then removes any other overlays as
				// well.
				if (oldRouteOverlay != null) {
					routeOverlay.removeFromMap(mMapView);
					mMapView.getOverlays().clear();
				}
				// With no routes found, the old overlay is still removed and the map is left
				// empty.
				if (route.size() > 0) {
					// Only the first route is drawn, and getStepInfo reads the same entry.
					routeOverlay = new RouteOverlay(
							NavigationDrivingActivity.this, route.get(0));
					// 注册路线轨迹回调
					routeOverlay.registerRouteMessage(NavigationDrivingActivity.this);
					routeOverlay.addToMap(mMapView);
					oldRouteOverlay = routeOverlay;
					mMapView.setOnTouchListener(null);
				}
				// The buttons are enabled after every result, including an empty one, so the user
				// can try another mode.
				findViewById(R.id.mapview_driving_money).setClickable(true);
				findViewById(R.id.mapview_driving_short).setClickable(true);
				findViewById(R.id.mapview_driving_expressway).setClickable(true);
				mMapView.setOnTouchListener(null);
			} else if (msg.what == Constants.ROUTE_SEARCH_ERROR) {
				if (progDialog != null || progDialog.isShowing()) {
					progDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
			}
		}

	};

	/**
	 * Takes the clicked view. Each mode button records its mode, recentres the map on the start
	 * point and starts a new search, which replaces the drawn route when it returns.
	 */
	public void forClick(View v) {
		if (v.getId() == R.id.mapview_driving_money) {
			drivingMode = 11;
			mMapController.animateTo(Constants.startPoint);
			displayRoute(Constants.startPoint, Constants.endPoint, drivingMode);
		} else if (v.getId() == R.id.mapview_driving_short) {
			drivingMode = 12;
			mMapController.animateTo(Constants.startPoint);
			displayRoute(Constants.startPoint, Constants.endPoint, drivingMode);
		} else if (v.getId() == R.id.mapview_driving_expressway) {
			drivingMode = 13;
			mMapController.animateTo(Constants.startPoint);
			displayRoute(Constants.startPoint, Constants.endPoint, drivingMode);
		} else if(v.getId() == R.id.top_btn_home){
		    //返回首页
		    ToolUtils.showHome(this);
		} else if(v.getId() == R.id.top_btn_back){
	        finish();
		} else if(v.getId() == R.id.mapview_driving_bt){
			// The dialog cannot be cancelled, so only the OK button closes it. That button's
			// listener does nothing else.
			AlertDialog.Builder strDialog = new AlertDialog.Builder(this);
			strDialog.setCancelable(false);
			strDialog.setMessage(getStepInfo());
			strDialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
			strDialog.show();
		}
	}

	/**
	 * The route callbacks registered in the handler arrive here and have no effect.
	 */
	@Override
	public void onDrag(MapView mapView, RouteOverlay overlay, int index, GeoPoint point) {

	}

	@Override
	public void onDragBegin(MapView mapView, RouteOverlay overlay, int index,
			GeoPoint point) {

	}

	@Override
	public void onDragEnd(MapView mapView, RouteOverlay overlay, int index,
			GeoPoint point) {

	}

	@Override
	public boolean onRouteEvent(MapView mapView, RouteOverlay overlay, int index,
			int event) {
		return false;
	}
	/**
	 * Builds numbered steps from the first route, one line per step. For three steps it gives
	 * "1、起点…", then "\n2、…" and "\n3、…", each followed by the action, "-->", the road name and the
	 * length in metres. A step that is not a DriveWalkSegment gets only its number. Returns an
	 * empty string before any result or when none was found.
	 */
	String getStepInfo() {
		String stepInfo = "";
		// no route yet (searching) or none found
		if (this.route == null || this.route.isEmpty())
			return stepInfo;
		Route currentRoute = this.route.get(0);
		int iSegmentCount = currentRoute.getStepCount();
		for (int k = 0; k < iSegmentCount; k++) {
			if (k == 0) {
				stepInfo = stepInfo + "1、起点";
			} else {
				stepInfo = stepInfo + "\n" + (k + 1) + "、";
			}
			Segment seg = currentRoute.getStep(k);
			if (seg instanceof DriveWalkSegment) {
				DriveWalkSegment drivSeg = (DriveWalkSegment) seg;
				if (drivSeg != null) {
					stepInfo = stepInfo + drivSeg.getActionDescription() + "-->"
							+ drivSeg.getRoadName() + ",大约"
							+ drivSeg.getLength() + "米";
				}
			}
		}
		return stepInfo;
	}
}
