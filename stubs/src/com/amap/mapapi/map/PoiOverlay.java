// Stand-in for the map SDK's PoiOverlay: POI markers shown on a MapView.
package com.amap.mapapi.map;

import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.PoiItem;

import java.util.List;

public class PoiOverlay extends Overlay {
	private final List<PoiItem> items;

	/**
	 * The marker is ignored and nothing is drawn, where the SDK draws each item with it.
	 */
	public PoiOverlay(Drawable marker, List<PoiItem> items) {
		this.items = items;
	}

	public List<PoiItem> getItems() {
		return items;
	}

	public void addToMap(MapView mapView) {
		mapView.getOverlays().add(this);
	}

	public void removeFromMap(MapView mapView) {
		mapView.getOverlays().remove(this);
	}
}
