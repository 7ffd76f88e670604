// Stand-in for the map SDK's MyLocationOverlay: the device's position from Android's LocationManager (GPS provider).
package com.amap.mapapi.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.mapapi.core.GeoPoint;

public class MyLocationOverlay extends Overlay {
	private final LocationManager manager;
	private GeoPoint fix;
	private Runnable onFirstFix;

	private final LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {
			fix = toPoint(location);
			Runnable r = onFirstFix;
			onFirstFix = null;
			if (r != null) {
				r.run();
			}
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	/**
	 * The mapView argument is ignored and no position is drawn, where the SDK's overlay marks the
	 * position on that map.
	 */
	public MyLocationOverlay(Context context, MapView mapView) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean enableMyLocation() {
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
		return true;
	}

	public void disableMyLocation() {
		manager.removeUpdates(listener);
	}

	/** The latest fix; before any, the provider's last known location; null when there is none. */
	public GeoPoint getMyLocation() {
		if (fix == null) {
			fix = toPoint(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
		}
		return fix;
	}

	/** Runs at once when there is a fix, else on the first fix. */
	public boolean runOnFirstFix(Runnable runnable) {
		if (getMyLocation() != null) {
			runnable.run();
		} else {
			onFirstFix = runnable;
		}
		return true;
	}

	private static GeoPoint toPoint(Location l) {
		return l == null ? null : new GeoPoint((int) Math.round(l.getLatitude() * 1E6), (int) Math.round(l.getLongitude() * 1E6));
	}
}
