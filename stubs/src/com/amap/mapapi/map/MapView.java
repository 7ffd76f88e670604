// Stand-in for the map SDK's MapView: a View that layouts can hold, with its overlays and its MapController.
// Drawing the map is a renderer's work: the stand-in shows a plain background.
package com.amap.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEAE6DC);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	/** The zoom buttons belong to the renderer; the stand-in has none to show. */
	public void setBuiltInZoomControls(boolean on) {
	}

	/** Traffic is drawn by the renderer; the stand-in has nothing to draw. */
	public void setTraffic(boolean on) {
	}

	/** The centre last set or animated to through the controller (null before). */
	public GeoPoint getMapCenter() {
		return controller.center;
	}
}
