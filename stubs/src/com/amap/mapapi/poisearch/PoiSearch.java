// Stand-in for the map SDK's POI search, which asks the vendor's search service: this one searches the POI
// data file /amap/pois.txt on the class path (stubs/data), one POI a line: title|address|tel|category|cityCode|lat|lon.
package com.amap.mapapi.poisearch;

import android.content.Context;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.core.StandInData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
	private final Query query;
	private SearchBound bound;
	private int pageSize = 10;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	/** Keyword in the title or address (empty: all), category and city code when given, within the bound (nearest first). */
	public PoiPagedResult searchPOI() throws AMapException {
		List<PoiItem> found = new ArrayList<PoiItem>();
		for (String line : StandInData.lines("/amap/pois.txt")) {
			String[] f = line.split("\\|");
			GeoPoint p = StandInData.point(f[5], f[6]);
			if ((given(query.keyword) && !f[0].contains(query.keyword) && !f[1].contains(query.keyword))
					|| (given(query.category) && !f[3].equals(query.category))
					|| (given(query.city) && !f[4].equals(query.city))
					|| (bound != null && StandInData.distance(bound.center, p) > bound.radius)) {
				continue;
			}
			found.add(new PoiItem(p, f[0], f[1], f[2]));
		}
		if (bound != null) {
			Collections.sort(found, new Comparator<PoiItem>() {
				public int compare(PoiItem a, PoiItem b) {
					return Double.compare(StandInData.distance(bound.center, a.getPoint()), StandInData.distance(bound.center, b.getPoint()));
				}
			});
		}
		return new PoiPagedResult(found, pageSize);
	}

	private static boolean given(String s) {
		return s != null && s.length() > 0;
	}

	public static class Query {
		final String keyword, category, city;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.category = category;
			this.city = city;
		}
	}

	public static class SearchBound {
		final GeoPoint center;
		final int radius;

		/** A circle around center, radius in metres. */
		public SearchBound(GeoPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}
	}
}
