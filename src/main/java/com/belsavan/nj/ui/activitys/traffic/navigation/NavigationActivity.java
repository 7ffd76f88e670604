/*
 * A map screen with live traffic, the user's location, POI search and a route-planning entry.
 * onCreate centers on a fixed point at zoom 12 and adds a MyLocationOverlay. Its first-fix
 * callback posts firstLocation to the handler, which moves the map to the fix and makes the "me"
 * button clickable. onResume and onPause turn location updates on and off. Search replaces the
 * map's overlays with POI results. Route planning passes the current fix to SelectPlaceActivity as
 * E6 integers.
 */
package com.belsavan.nj.ui.activitys.traffic.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;
import com.amap.mapapi.map.PoiOverlay;
import com.amap.mapapi.poisearch.PoiPagedResult;
import com.amap.mapapi.poisearch.PoiSearch;
import com.belsavan.nj.R;
import com.belsavan.nj.utils.NjlyApplication;
import com.belsavan.nj.utils.ToolUtils;

import java.util.List;

public class NavigationActivity extends MapActivity {
	private MapView mMapView;
	private MapController mMapController;
    private Button meButton;
	private MyLocationOverlay mLocationOverlay;
	/**
	 * Starting map center, set once in onCreate.
	 */
	private GeoPoint point;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        setContentView(R.layout.navigation);
        ((TextView)findViewById(R.id.top_title)).setText("地图导航");
        mMapView=(MapView)findViewById(R.id.natmapsView);
        mMapView.setBuiltInZoomControls(true);
        mMapView.setTraffic(true);//显示交通路况
        mMapController =mMapView.getController();
        point = new GeoPoint(32088272, 118739565);// 用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
        mMapController.setCenter(point); //设置地图中心点,初始化时,地图中心点为南京市中心
        mMapController.setZoom(12); //设置地图zoom级别,初始化时,地图zoom设为12
        // The overlay is created here, but location updates only start in onResume, which runs
        // after onCreate.
        mLocationOverlay = new MyLocationOverlay(this, mMapView);//实现mapView的myLocationOverlay
        mMapView.getOverlays().add(mLocationOverlay);
		// The callback does not touch the map itself. It posts a message to the handler, which was
		// created with the activity and so handles it on the UI thread.
		mLocationOverlay.runOnFirstFix(new Runnable() {
					public void run() {
						handler.sendMessage(Message.obtain(handler, NjlyApplication.firstLocation));
					}

				});
        meButton=(Button)findViewById(R.id.mapview_me);

    }
	// 首次定位后把地图移到当前位置
	private Handler handler = new Handler() {
		// On the first fix, the map animates to the user's position and the "me" button is
		// enabled.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NjlyApplication.firstLocation:
				mMapController.animateTo(mLocationOverlay
						.getMyLocation());
				meButton.setClickable(true);
				break;

			}
		}
	};
	
	 public void forClick(View v) {
	    	
	    	
	        if (v.getId() == R.id.top_btn_home) {
	    		ToolUtils.showHome(this);
	     	
	        }else if (v.getId() == R.id.mapview_me) {
	        	refresh();
		        	
	        }else if (v.getId() == R.id.mapview_search_bt) {
	        	 //兴趣点查询
	        	AutoCompleteTextView searchTv=(AutoCompleteTextView)findViewById(R.id.mapview_search);
	        	// "".endsWith(s) is true only when s is empty, so this rejects input that is blank
	        	// after trimming.
	        	if("".endsWith(searchTv.getText().toString().trim())){
	        		ToolUtils.toastText(this, "请输入要查询的内容");
	        	}else{
	        		search(searchTv.getText().toString().trim());
	        	}
	        	
	     	
	        }else if (v.getId() == R.id.mapview_xlgh) {
	        	// A route needs a starting point, so without a fix only a "locating" toast is
	        	// shown.
	        	if (mLocationOverlay.getMyLocation()==null) {
	    			ToolUtils.toastText(this, "正在定位,请稍后......");
	    		} else {
	    			//先定位,以定位的点作为路径的初始点
	    			Intent it = new Intent(this,SelectPlaceActivity.class);
	    			// Coordinates are sent as int microdegrees under the "Latitude" and
	    			// "Longitude" keys.
	    			it.putExtra("Latitude", mLocationOverlay.getMyLocation().getLatitudeE6());
	    			it.putExtra("Longitude", mLocationOverlay.getMyLocation().getLongitudeE6());
	    			startActivity(it);
	    		}
	        }else if (v.getId() == R.id.top_btn_back) {
	            finish();		        	
	        }
	    }
	 
		/**
		 * If no overlay exists, it creates a MyLocationOverlayProxy, enables it, and registers the
		 * same first-fix callback as onCreate. Otherwise it moves the map to the current fix, or
		 * shows a "locating" toast while there is none.
		 */
		public void refresh() {
			if (mLocationOverlay==null ) {
				mLocationOverlay = new MyLocationOverlayProxy(this,mMapView);
				mLocationOverlay.enableMyLocation();
				mMapView.getOverlays().add(mLocationOverlay);
				ToolUtils.toastText(this, "正在定位,请稍后......");
				mLocationOverlay.runOnFirstFix(new Runnable() {
					public void run() {
						handler.sendMessage(Message.obtain(handler, NjlyApplication.firstLocation));
					}

				});
			} else {
				if (mLocationOverlay.getMyLocation()==null) {
        			ToolUtils.toastText(this, "正在定位,请稍后......");
				} else {
           			mMapController.animateTo(mLocationOverlay.getMyLocation());
				}
			}
		}
		
		//兴趣点查询
		private void search(String content) {
			try {
				// Clearing every overlay drops the previous search's results, so each search
				// replaces the last. The location overlay is added back only when a fix exists.
				mMapView.getOverlays().clear();
				if (mLocationOverlay.getMyLocation()!=null ) {
					mMapView.getOverlays().add(mLocationOverlay);
				}
				// 初始化poi搜索对象
				PoiSearch poiSearch = new PoiSearch(this, 
						new PoiSearch.Query(content, "", NjlyApplication.areaCode));
				// 得到搜索结果
				PoiPagedResult poiPagedResult = poiSearch.searchPOI();
				// 取得第一页的poiitem数据
				List<PoiItem> poiItems = poiPagedResult.getPage(1);
				// Only the first page of results is shown. An empty page gives a "nothing found"
				// toast.
				if (poiItems.size()==0) {
					Toast.makeText(getApplicationContext(), "没有找到相关信息！",Toast.LENGTH_SHORT).show();
				} else {
					PoiOverlay poi = new PoiOverlay(null, poiItems);
					poi.addToMap(mMapView);
					// Centers the map on the first result.
					mMapController.animateTo(poiItems.get(0).getPoint());
					mMapView.invalidate();
				}
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), "网络连接错误！",Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		protected void onPause() {
			// Location updates are stopped while the screen is hidden and restarted in onResume.
			mLocationOverlay.disableMyLocation();
			super.onPause();
		}

		@Override
		protected void onResume() {
			mLocationOverlay.enableMyLocation();
			super.onResume();
		}
}
