// Stand-in for the map SDK's paged POI search result: the POIs found, in pages numbered from 1.
package com.amap.mapapi.poisearch;

import com.amap.mapapi.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiPagedResult {
	private final List<PoiItem> items;
	private final int pageSize;

	PoiPagedResult(List<PoiItem> items, int pageSize) {
		this.items = items;
		this.pageSize = pageSize;
	}

	/** Page n (from 1); empty past the last page. */
	public List<PoiItem> getPage(int n) {
		int from = (n - 1) * pageSize;
		if (n < 1 || from >= items.size()) {
			return new ArrayList<PoiItem>();
		}
		return new ArrayList<PoiItem>(items.subList(from, Math.min(from + pageSize, items.size())));
	}
}
