// Stand-in for the map SDK's RouteOverlay: a route shown on a MapView, with the handler told of route events.
package com.amap.mapapi.map;

import android.content.Context;

import com.amap.mapapi.route.Route;

public class RouteOverlay extends Overlay {
	private final Route route;
	private RouteMessageHandler handler;

	public RouteOverlay(Context context, Route route) {
		this.route = route;
	}

	/**
	 * The handler is kept but never called, where the SDK's overlay sends it drags and route
	 * events.
	 */
	public void registerRouteMessage(RouteMessageHandler handler) {
		this.handler = handler;
	}

	public void addToMap(MapView mapView) {
		mapView.getOverlays().add(this);
	}

	public void removeFromMap(MapView mapView) {
		mapView.getOverlays().remove(this);
	}
}
