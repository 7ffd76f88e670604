/*
 * Subclass of the map library's my-location overlay that adds no behaviour; it only forwards the
 * context and map view to the parent constructor.
 */
package com.belsavan.nj.ui.activitys.traffic.navigation;

import android.content.Context;

import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;

/**
 * 我的位置图层
 */
public class MyLocationOverlayProxy extends MyLocationOverlay {

	public MyLocationOverlayProxy(Context context, MapView mapView) {
		super(context, mapView);
	}
}
