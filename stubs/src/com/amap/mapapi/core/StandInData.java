// Part of the map SDK stand-in (no SDK class): reads the stand-in's data files from the class path
// and measures distances between positions for the POI search and route stand-ins.
package com.amap.mapapi.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StandInData {
	/** The file's lines, blank lines and # comments left out. */
	public static List<String> lines(String resource) throws AMapException {
		List<String> lines = new ArrayList<String>();
		InputStream in = StandInData.class.getResourceAsStream(resource);
		if (in == null) {
			throw new AMapException("数据读取失败");
		}
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
			for (String s; (s = r.readLine()) != null;) {
				if (!s.trim().isEmpty() && !s.startsWith("#")) {
					lines.add(s.trim());
				}
			}
		} catch (IOException e) {
			throw new AMapException("数据读取失败");
		}
		return lines;
	}

	/** A position from latitude and longitude in degrees, as written in the data files. */
	public static GeoPoint point(String lat, String lon) {
		return new GeoPoint((int) Math.round(Double.parseDouble(lat) * 1E6), (int) Math.round(Double.parseDouble(lon) * 1E6));
	}

	/** Great-circle (haversine) distance in metres. */
	public static double distance(GeoPoint a, GeoPoint b) {
		double la1 = Math.toRadians(a.getLatitudeE6() / 1E6), la2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** The same distance rounded to whole metres. */
	public static int metres(GeoPoint a, GeoPoint b) {
		return (int) Math.round(distance(a, b));
	}
}
