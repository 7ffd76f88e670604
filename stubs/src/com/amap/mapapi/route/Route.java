// Stand-in for the map SDK's Route and its route search, which asks the vendor's route service.
// Bus modes (0, 2, 3, 4): routes over the bus-line file /amap/buslines.txt on the class path (stubs/data), one line a
// row: name|stop,lat,lon|stop,lat,lon... Each route walks to the line's stop nearest the start, rides to its stop nearest
// the destination and walks on; one route per line whose ride brings the traveller closer. Mode 0 (fastest) puts the
// quickest first (walking 5 km/h, riding 20 km/h), mode 3 (least walking) the least walking, modes 2 and 4 the shortest.
// Driving modes (10 to 13): one straight step from start to end.
package com.amap.mapapi.route;

import android.content.Context;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.StandInData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Route {
	/** Metres a second: walking at 5 km/h, riding at 20 km/h. */
	private static final double WALK_SPEED = 5 / 3.6, RIDE_SPEED = 20 / 3.6;
	private final GeoPoint startPos;
	private final List<Segment> steps;
	private int length;

	public Route(GeoPoint startPos, Segment... steps) {
		this.startPos = startPos;
		this.steps = Arrays.asList(steps);
		for (Segment s : steps) {
			length += s.getLength();
		}
	}

	public GeoPoint getStartPos() {
		return startPos;
	}

	public int getStepCount() {
		return steps.size();
	}

	public Segment getStep(int index) {
		return steps.get(index);
	}

	public static class FromAndTo {
		final GeoPoint from, to;

		public FromAndTo(GeoPoint from, GeoPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode) throws AMapException {
		GeoPoint from = fromAndTo.from, to = fromAndTo.to;
		List<Route> routes = new ArrayList<Route>();
		if (mode >= 10) {
			routes.add(new Route(from, new DriveWalkSegment("直行", "道路", StandInData.metres(from, to))));
			return routes;
		}
		for (String line : StandInData.lines("/amap/buslines.txt")) {
			String[] f = line.split("\\|");
			String[] names = new String[f.length - 1];
			GeoPoint[] stops = new GeoPoint[f.length - 1];
			int on = 0, off = 0;
			for (int i = 0; i < stops.length; i++) {
				String[] s = f[i + 1].split(",");
				names[i] = s[0];
				stops[i] = StandInData.point(s[1], s[2]);
				if (StandInData.distance(stops[i], from) < StandInData.distance(stops[on], from)) {
					on = i;
				}
				if (StandInData.distance(stops[i], to) < StandInData.distance(stops[off], to)) {
					off = i;
				}
			}
			if (StandInData.distance(stops[off], to) >= StandInData.distance(stops[on], to)) {
				continue;
			}
			int ride = 0;
			for (int i = Math.min(on, off); i < Math.max(on, off); i++) {
				ride += StandInData.metres(stops[i], stops[i + 1]);
			}
			routes.add(new Route(from, new DriveWalkSegment("步行", "", StandInData.metres(from, stops[on])),
					new BusSegment(f[0], names[on], names[off], Math.abs(off - on) + 1, ride),
					new DriveWalkSegment("步行", "", StandInData.metres(stops[off], to))));
		}
		if (routes.isEmpty()) {
			throw new AMapException("没有找到合适的路线");
		}
		Collections.sort(routes, new Comparator<Route>() {
			public int compare(Route a, Route b) {
				return Double.compare(a.cost(mode), b.cost(mode));
			}
		});
		return routes;
	}

	/** What the bus mode orders by: 0 travel time in seconds, 3 walking metres, else total metres. */
	private double cost(int mode) {
		double walk = 0;
		for (Segment s : steps) {
			if (s instanceof DriveWalkSegment) {
				walk += s.getLength();
			}
		}
		if (mode == 0) {
			return walk / WALK_SPEED + (length - walk) / RIDE_SPEED;
		}
		return mode == 3 ? walk : length;
	}
}
