/*
 * Lets the user pick a category of nearby places, then opens AroundListActivity for it at the
 * device's current position. A location overlay made without a map view tracks the position. It is
 * switched on in onResume and off in onPause, so it only listens while the screen is in front.
 * showList reads the last fix and opens the list with the category and the coordinates in degrees.
 * Before any fix, it shows a waiting toast instead.
 */
package com.belsavan.nj.ui.activitys.around;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MyLocationOverlay;
import com.belsavan.nj.R;
import com.belsavan.nj.utils.ToolUtils;

/**
 * 周边：按类别查询当前位置附近的地点
 */
public class AroundMainActivity extends Activity {
	private MyLocationOverlay mLocationOverlay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.around_main);

		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("周边");
		// No map view is given, because the overlay is only read here through getMyLocation.
		mLocationOverlay = new MyLocationOverlay(this, null);
	}

	@Override
	protected void onPause() {
		// Tracking is disabled before super.onPause, so it stops whenever the screen leaves the
		// front.
		mLocationOverlay.disableMyLocation();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mLocationOverlay.enableMyLocation();
		super.onResume();
	}

	/**
	 * 屏幕点击事件
	 * 
	 * @param v
	 */
	public void forClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_home:
			ToolUtils.showHome(this);
			break;
		case R.id.top_btn_back:
			this.finish();
			break;
		case R.id.around_main_food:
			showList("餐饮");
			break;
		case R.id.around_main_hotel:
			showList("住宿");
			break;
		case R.id.around_main_scgw:
			showList("购物");
			break;
		case R.id.around_main_xxyl:
			showList("休闲娱乐");
			break;
		default:
			break;
		}
	}

	/**
	 * 以当前定位的位置打开该类别的列表
	 * 
	 * @param type
	 */
	private void showList(String type) {
		GeoPoint location = mLocationOverlay.getMyLocation();
		// getMyLocation is null until the first fix arrives, so a tap that early only shows the
		// toast.
		if (location == null) {
			ToolUtils.toastText(this, "正在定位,请稍后......");
		} else {
			Intent it = new Intent(this, AroundListActivity.class);
			// The category string serves as both the screen title and the query type.
			it.putExtra("title", type);
			it.putExtra("type", type);
			// Coordinates arrive in millionths of a degree; for example, 32060000 becomes 32.06.
			it.putExtra("lat", location.getLatitudeE6() / 1E6);
			it.putExtra("lon", location.getLongitudeE6() / 1E6);
			startActivity(it);
		}
	}
}
