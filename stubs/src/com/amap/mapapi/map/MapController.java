// Stand-in for the map SDK's MapController: keeps the map's centre and zoom level (the stand-in does not animate).
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

public class MapController {
	GeoPoint center;
	int zoom;

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void setZoom(int level) {
		zoom = level;
	}
}
