// Stand-in for the map SDK's RouteMessageHandler: callbacks for dragging a route's points and for route events.
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

public interface RouteMessageHandler {
	void onDrag(MapView mapView, RouteOverlay overlay, int index, GeoPoint point);

	void onDragBegin(MapView mapView, RouteOverlay overlay, int index, GeoPoint point);

	void onDragEnd(MapView mapView, RouteOverlay overlay, int index, GeoPoint point);

	boolean onRouteEvent(MapView mapView, RouteOverlay overlay, int index, int event);
}
